/*
 * Carries out script drawing calls directly on the screen by forwarding each one to a wrapped
 * GuiGraphics. AWT colours become packed ARGB ints, and texture strings become resource locations.
 * The pose methods act on the wrapped graphics' own pose stack, so script transforms affect
 * everything drawn through that GuiGraphics until they are popped. Text calls go through
 * parseText, so styles pushed on the inherited style stack apply to drawn strings. The font is
 * read from the running client on every call.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content;

import com.mojang.math.Axis;

import java.awt.Color;
import java.util.Locale;
import java.util.Objects;

import mod.chloeprime.gunsmithlib.mixin.client.minecraft.GuiGraphicsAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

public class GuiGraphicsAPIImpl extends AbstractGuiGraphicsAPIImpl
{
    private final GuiGraphics impl;

    public GuiGraphicsAPIImpl(GuiGraphics impl)
    {this.impl = Objects.requireNonNull(impl, "impl");}

    @Override
    public int width()
    {return impl.m_280182_();}

    @Override
    public int height()
    {return impl.m_280206_();}

    /**
     * Pushes onto the wrapped graphics' shared pose stack rather than a private one, so each push
     * must be matched by pop_pose.
     */
    @Override
    public void push_pose()
    {impl.m_280168_().m_85836_();}

    @Override
    public void pop_pose()
    {impl.m_280168_().m_85849_();}

    @Override
    public void translate(float x, float y, float z)
    {impl.m_280168_().m_252880_(x, y, z);}

    @Override
    public void rotate(String axis, float degrees)
    {
        // The axis name is matched case-insensitively, so "X" and "x" select the same axis. The
        // angle in degrees becomes a quaternion that is multiplied onto the current pose.
        Quaternionf quaternion = switch (axis.toLowerCase(Locale.ROOT))
        {
            case "x" -> Axis.f_252529_.m_252977_(degrees);
            case "y" -> Axis.f_252436_.m_252977_(degrees);
            case "z" -> Axis.f_252403_.m_252977_(degrees);
            default -> throw new IllegalArgumentException(
                    "Invalid rotation axis: %s (expected x, y or z)".formatted(axis));
        };
        impl.m_280168_().m_252781_(quaternion);
    }

    @Override
    public void scale(float x, float y, float z)
    {impl.m_280168_().m_85841_(x, y, z);}

    @Override
    public void fill(int min_x, int min_y, int max_x, int max_y, Color color)
    {impl.m_280509_(min_x, min_y, max_x, max_y, color.getRGB());}

    @Override
    public void fill_gradient(int x1, int y1, int x2, int y2, Color color_from, Color color_to)
    {
        impl.m_280024_(x1, y1, x2, y2, color_from.getRGB(), color_to.getRGB());
    }

    @Override
    public void h_line(int min_x, int max_x, int y, Color color)
    {impl.m_280656_(min_x, max_x, y, color.getRGB());}

    @Override
    public void v_line(int x, int min_y, int max_y, Color color)
    {impl.m_280315_(x, min_y, max_y, color.getRGB());}

    @Override
    public void render_outline(int x, int y, int width, int height, Color color)
    {impl.m_280637_(x, y, width, height, color.getRGB());}

    @Override
    public void set_color(Color color)
    {
        // Reuses a per-thread four-float buffer, so no array is allocated per call.
        // getRGBComponents fills it with red, green, blue and alpha, each from 0 to 1; for
        // example, opaque red gives 1, 0, 0, 1.
        var rgba = color.getRGBComponents(COLOR_BUFFER.get());
        impl.m_280246_(rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    @Override
    public int draw_string(String text, float x, float y, Color color, boolean drop_shadow)
    {
        // x and y are floored to ints, so 10.7 draws at 10. The result of the wrapped call is
        // returned unchanged.
        return impl.m_280614_(font(), parseText(text), Mth.m_14143_(x), Mth.m_14143_(y), color.getRGB(), drop_shadow);
    }

    @Override
    public void draw_string_centered(String text, int x, int y, Color color)
    {
        impl.m_280653_(font(), parseText(text), x, y, color.getRGB());
    }

    @Override
    public void draw_string_wrapped(String text, int x, int y, int line_width, Color color)
    {
        impl.m_280554_(font(), parseText(text), x, y, line_width, color.getRGB());
    }

    @Override
    public void blit(String texture, int x, int y, int width, int height, int u, int v)
    {
        // Uses depth 0 and a 256 by 256 texture size, so u and v are pixel offsets into such a
        // sheet. Width and height serve both as the drawn size and as the sampled region.
        impl.m_280398_(parseTexture(texture), x, y, 0, u, v, width, height, 256, 256);
    }

    @Override
    public void blit(String texture, int x, int y, int width, int height, int z, float u, float v, float u_width, float v_height)
    {
        ((GuiGraphicsAccessor) impl).invokeInnerBlit(
                parseTexture(texture),
                x, x + width,
                y, y + height,
                z,
                u, u + u_width,
                v, v + v_height
        );
    }

    @Override
    public void blit_nine_sliced(String texture, int x, int y, int width, int height, int slice_size, int u, int v, int source_width, int source_height)
    {
        // One slice size is repeated for all four borders and passed to the same wrapped call as
        // the four-slice overload.
        impl.m_280195_(
                parseTexture(texture),
                x, y,
                width, height,
                slice_size, slice_size, slice_size, slice_size,
                source_width, source_height,
                u, v
        );
    }

    @Override
    public void blit_nine_sliced(String texture, int x, int y, int width, int height, int left_slice, int top_slice, int right_slice, int bottom_slice, int u, int v, int source_width, int source_height)
    {
        impl.m_280195_(
                parseTexture(texture),
                x, y,
                width, height,
                left_slice, top_slice, right_slice, bottom_slice,
                source_width, source_height,
                u, v
        );
    }

    @Override
    public void blit_repeating(String texture, int x, int y, int width, int height, int u, int v, int source_width, int source_height)
    {
        impl.m_280543_(parseTexture(texture), x, y, width, height, u, v, source_width, source_height);
    }

    @Override
    public void blit_repeating(String texture, int x, int y, int width, int height, int u, int v, int source_width, int source_height, int texture_width, int texture_height)
    {
        // Like the shorter overload, but the texture's full width and height are passed
        // explicitly.
        impl.blitRepeating(parseTexture(texture), x, y, width, height, u, v, source_width, source_height, texture_width, texture_height);
    }

    @Override
    public void render_item(ItemStack stack, int x, int y)
    {impl.m_280480_(stack, x, y);}

    @Override
    public void render_item_decorations(ItemStack stack, int x, int y)
    {impl.m_280370_(font(), stack, x, y);}

    @Override
    public void enable_scissor(int min_x, int min_y, int max_x, int max_y)
    {impl.m_280588_(min_x, min_y, max_x, max_y);}

    @Override
    public void disable_scissor()
    {impl.m_280618_();}

    /**
     * Each thread gets its own array, so threads never share one. Its contents are only meaningful
     * until that thread's next set_color.
     */
    private static final ThreadLocal<float[]> COLOR_BUFFER =
            ThreadLocal.withInitial(() -> new float[4]);

    /**
     * Read from the client on every call; throws a NullPointerException naming "font" if the
     * client has no font.
     */
    private static Font font()
    {return Objects.requireNonNull(Minecraft.m_91087_().f_91062_, "font");}
}
