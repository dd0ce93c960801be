/*
 * Lets scripts draw GUI elements pinned to a point in the world. The at factory projects a world
 * position to the screen. Each draw call then pushes the wrapped pose stack, multiplies in an
 * anchor matrix (screen position plus scale) and the script's own transform, draws, and pops. The
 * script's pose operations act on a private matrix stack that is applied only during each draw.
 * When the point does not project onto the screen, the anchor is null: visible reports false, draw
 * calls do nothing, and enable_scissor sets an empty rectangle.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Objects;

import mod.chloeprime.gunsmithlib.api.client.scripting_v2.content.InWorldGuiGraphics;
import mod.chloeprime.gunsmithlib.client.util.WorldToScreenProjection;
import mod.chloeprime.gunsmithlib.mixin.client.minecraft.GuiGraphicsAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class InWorldGuiGraphicsImpl extends AbstractGuiGraphicsAPIImpl implements InWorldGuiGraphics
{
    /**
     * In the fallback scaling this is the distance in blocks that gives a factor of 1: at 8
     * blocks, 8 / 8 = 1.
     */
    public static final float REFERENCE_DISTANCE = 8;
    /**
     * Lower limit on distance in the fallback, so a point at the camera cannot divide by zero; the
     * factor is capped at 8 / 0.5 = 16.
     */
    public static final double MIN_DISTANCE = 0.5;

    private final GuiGraphics impl;
    /**
     * Always positive; width and height divide by it so scripts see the screen size in their own
     * units.
     */
    private final float scale;
    private final double distance;

    /**
     * Maps script coordinates to the screen by translating to the projected point and scaling x
     * and y; null when the point is not on screen.
     */
    @Nullable
    private final Matrix4f anchor;
    /**
     * Private pose stack for script transforms. It is never empty, because its bottom identity
     * matrix cannot be popped.
     */
    private final Deque<Matrix4f> transforms = new ArrayDeque<>();

    public InWorldGuiGraphicsImpl(
            GuiGraphics impl,
            @Nullable Vector2f anchor,
            float scale,
            double distance
    )
    {
        this.impl = Objects.requireNonNull(impl, "impl");
        // The negated comparison also rejects NaN, since NaN > 0 is false.
        if (!(scale > 0.0F))
        {
            throw new IllegalArgumentException("scale must be positive, but was " + scale);
        }
        this.scale = scale;
        this.distance = distance;
        // Scale applies only to x and y. For example, anchor (100, 50) with scale 2 maps script
        // point (10, 5) to screen (120, 60).
        this.anchor = anchor == null
                ? null
                : new Matrix4f()
                .translate(anchor.x, anchor.y, 0.0F)
                .scale(scale, scale, 1.0F);
        // Seeds the stack with identity so currentTransform always has a top entry.
        transforms.push(new Matrix4f());
    }

    public static InWorldGuiGraphicsImpl at(
            GuiGraphics impl,
            Vec3 worldPos,
            float scale,
            boolean distanceScaled
    )
    {
        // An off-screen point gives an invisible context with distance 0 rather than null, so
        // callers can draw without checking first.
        var screen = WorldToScreenProjection.worldToScreen(worldPos);
        if (screen == null)
        {
            return new InWorldGuiGraphicsImpl(impl, null, scale, 0);
        }
        var camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // Distance is measured from the camera position and is stored even when distance scaling
        // is off.
        var distance = camera.m_82554_(worldPos);
        var autoScale = distanceScaled ? getWorldScaledScale(worldPos, distance) : 1.0F;
        return new InWorldGuiGraphicsImpl(impl, screen, scale * autoScale, distance);
    }

    /**
     * Converts the projected size of one block into a scale factor. If the projection gives no
     * positive value, including NaN, the factor falls back to REFERENCE_DISTANCE over the clamped
     * distance; for example, 8 / 4 = 2 at four blocks. Otherwise the measured pixels per block are
     * divided by the pixels a block would span at distance one, then multiplied by
     * REFERENCE_DISTANCE.
     */
    private static float getWorldScaledScale(Vec3 worldPos, double distance)
    {
        var pixelsPerBlock = WorldToScreenProjection.screenPixelsPerBlock(worldPos);
        if (!(pixelsPerBlock > 0.0F))
        {
            return (float) (REFERENCE_DISTANCE / Math.max(distance, MIN_DISTANCE));
        }

        var minecraft = Minecraft.m_91087_();
        int fovDegrees = minecraft.f_91066_.m_231837_().m_231551_();
        // At least one degree, halved so it is the half-angle; this keeps tan above zero.
        var fov = Math.toRadians(Math.max(fovDegrees, 1.0)) * 0.5;
        // Example: height 480 and FOV 70 give 240 / tan(35°) ≈ 343. A measured value of 43 pixels
        // per block then gives 8 / 343 × 43 ≈ 1.0.
        var basePixelsPerBlock = minecraft.m_91268_().m_85446_() * 0.5 / Math.tan(fov);
        var blocksPerUnit = REFERENCE_DISTANCE / basePixelsPerBlock;
        return (float) (blocksPerUnit * pixelsPerBlock);
    }


    @Override
    public boolean visible()
    {return anchor != null;}

    /**
     * Reports 0 when invisible, whatever value was stored.
     */
    @Override
    public double distance()
    {return anchor == null ? 0.0 : distance;}

    /**
     * Screen width in script units, rounded; for example, 960 at scale 2 gives 480. Script
     * transforms are not taken into account.
     */
    @Override
    public int width()
    {return Math.round(impl.m_280182_() / scale);}

    @Override
    public int height()
    {return Math.round(impl.m_280206_() / scale);}

    /**
     * Copies the current top, so later translate, rotate or scale calls change only the copy.
     */
    @Override
    public void push_pose()
    {transforms.push(new Matrix4f(currentTransform()));}

    @Override
    public void pop_pose()
    {
        // Extra pops are ignored once only the base identity remains.
        if (transforms.size() > 1)
        {
            transforms.pop();
        }
    }

    /**
     * Changes the top matrix in place; it affects only draws made afterwards, because each draw
     * reads the matrix at draw time.
     */
    @Override
    public void translate(float x, float y, float z)
    {currentTransform().translate(x, y, z);}

    @Override
    public void rotate(String axis, float degrees)
    {
        Quaternionf quaternion = switch (axis.toLowerCase(Locale.ROOT))
        {
            case "x" -> Axis.f_252529_.m_252977_(degrees);
            case "y" -> Axis.f_252436_.m_252977_(degrees);
            case "z" -> Axis.f_252403_.m_252977_(degrees);
            default -> throw new IllegalArgumentException(
                    "Invalid rotation axis: %s (expected x, y or z)".formatted(axis));
        };
        currentTransform().rotate(quaternion);
    }

    @Override
    public void scale(float x, float y, float z)
    {currentTransform().scale(x, y, z);}

    @Override
    public void fill(int min_x, int min_y, int max_x, int max_y, Color color)
    {draw(() -> impl.m_280509_(min_x, min_y, max_x, max_y, color.getRGB()));}

    @Override
    public void fill_gradient(int x1, int y1, int x2, int y2, Color color_from, Color color_to)
    {
        draw(() -> impl.m_280024_(x1, y1, x2, y2, color_from.getRGB(), color_to.getRGB()));
    }

    @Override
    public void h_line(int min_x, int max_x, int y, Color color)
    {draw(() -> impl.m_280656_(min_x, max_x, y, color.getRGB()));}

    @Override
    public void v_line(int x, int min_y, int max_y, Color color)
    {draw(() -> impl.m_280315_(x, min_y, max_y, color.getRGB()));}

    @Override
    public void render_outline(int x, int y, int width, int height, Color color)
    {draw(() -> impl.m_280637_(x, y, width, height, color.getRGB()));}

    @Override
    public void set_color(Color color)
    {
        // Goes straight to the wrapped graphics, so it takes effect whether or not the point is
        // visible.
        var rgba = color.getRGBComponents(COLOR_BUFFER.get());
        impl.m_280246_(rgba[0], rgba[1], rgba[2], rgba[3]);
    }

    @Override
    public int draw_string(String text, float x, float y, Color color, boolean drop_shadow)
    {
        // An invisible context draws nothing and returns 0.
        if (anchor == null)
        {
            return 0;
        }
        // Same wrapping as draw, written out here so the wrapped call's result can be returned;
        // the finally block pops even if drawing throws.
        pushTransform();
        try
        {
            return impl.m_280614_(
                    font(),
                    parseText(text),
                    Mth.m_14143_(x),
                    Mth.m_14143_(y),
                    color.getRGB(),
                    drop_shadow
            );
        } finally
        {
            popTransform();
        }
    }

    @Override
    public void draw_string_centered(String text, int x, int y, Color color)
    {draw(() -> impl.m_280653_(font(), parseText(text), x, y, color.getRGB()));}

    @Override
    public void draw_string_wrapped(String text, int x, int y, int line_width, Color color)
    {draw(() -> impl.m_280554_(font(), parseText(text), x, y, line_width, color.getRGB()));}

    @Override
    public void blit(String texture, int x, int y, int width, int height, int u, int v)
    {
        // The id is parsed before draw checks visibility, so an invalid id throws even when the
        // point is off screen; the same holds for every blit variant.
        ResourceLocation location = parseTexture(texture);
        draw(() -> impl.m_280398_(location, x, y, 0, u, v, width, height, 256, 256));
    }

    @Override
    public void blit(
            String texture,
            int x,
            int y,
            int width,
            int height,
            int z,
            float u,
            float v,
            float u_width,
            float v_height
    )
    {
        var location = parseTexture(texture);
        draw(() -> ((GuiGraphicsAccessor) impl).invokeInnerBlit(
                location,
                x,
                x + width,
                y,
                y + height,
                z,
                u,
                u + u_width,
                v,
                v + v_height
        ));
    }

    @Override
    public void blit_nine_sliced(
            String texture,
            int x,
            int y,
            int width,
            int height,
            int slice_size,
            int u,
            int v,
            int source_width,
            int source_height
    )
    {
        var location = parseTexture(texture);
        draw(() -> impl.m_280195_(
                location,
                x,
                y,
                width,
                height,
                slice_size,
                slice_size,
                slice_size,
                slice_size,
                source_width,
                source_height,
                u,
                v
        ));
    }

    @Override
    public void blit_nine_sliced(
            String texture,
            int x,
            int y,
            int width,
            int height,
            int left_slice,
            int top_slice,
            int right_slice,
            int bottom_slice,
            int u,
            int v,
            int source_width,
            int source_height
    )
    {
        var location = parseTexture(texture);
        draw(() -> impl.m_280195_(
                location,
                x,
                y,
                width,
                height,
                left_slice,
                top_slice,
                right_slice,
                bottom_slice,
                source_width,
                source_height,
                u,
                v
        ));
    }

    @Override
    public void blit_repeating(
            String texture,
            int x,
            int y,
            int width,
            int height,
            int u,
            int v,
            int source_width,
            int source_height
    )
    {
        var location = parseTexture(texture);
        draw(() -> impl.m_280543_(location, x, y, width, height, u, v, source_width, source_height));
    }

    @Override
    public void blit_repeating(
            String texture,
            int x,
            int y,
            int width,
            int height,
            int u,
            int v,
            int source_width,
            int source_height,
            int texture_width,
            int texture_height
    )
    {
        var location = parseTexture(texture);
        draw(() -> impl.blitRepeating(
                location,
                x,
                y,
                width,
                height,
                u,
                v,
                source_width,
                source_height,
                texture_width,
                texture_height
        ));
    }

    @Override
    public void render_item(ItemStack stack, int x, int y)
    {draw(() -> impl.m_280480_(stack, x, y));}

    @Override
    public void render_item_decorations(ItemStack stack, int x, int y)
    {draw(() -> impl.m_280370_(font(), stack, x, y));}

    @Override
    public void enable_scissor(int min_x, int min_y, int max_x, int max_y)
    {
        // An invisible context still enables an empty rectangle, which keeps enable and disable
        // calls paired on the wrapped graphics.
        if (anchor == null)
        {
            impl.m_280588_(0, 0, 0, 0);
            return;
        }

        // Scissor in screen space: bounding box of the four transformed corners
        var matrix = new Matrix4f(anchor).mul(currentTransform());
        var corner = new Vector3f();

        // Rotation can change which corner ends up leftmost or topmost, so all four corners are
        // tested. For example, with an identity transform, anchor (100, 50) and scale 2, the
        // rectangle 0,0 to 10,5 maps to 100,50 to 120,60.
        matrix.transformPosition(min_x, min_y, 0.0F, corner);
        var screenMinX = corner.x;
        var screenMinY = corner.y;
        var screenMaxX = corner.x;
        var screenMaxY = corner.y;

        matrix.transformPosition(max_x, min_y, 0.0F, corner);
        screenMinX = Math.min(screenMinX, corner.x);
        screenMinY = Math.min(screenMinY, corner.y);
        screenMaxX = Math.max(screenMaxX, corner.x);
        screenMaxY = Math.max(screenMaxY, corner.y);

        matrix.transformPosition(max_x, max_y, 0.0F, corner);
        screenMinX = Math.min(screenMinX, corner.x);
        screenMinY = Math.min(screenMinY, corner.y);
        screenMaxX = Math.max(screenMaxX, corner.x);
        screenMaxY = Math.max(screenMaxY, corner.y);

        matrix.transformPosition(min_x, max_y, 0.0F, corner);
        screenMinX = Math.min(screenMinX, corner.x);
        screenMinY = Math.min(screenMinY, corner.y);
        screenMaxX = Math.max(screenMaxX, corner.x);
        screenMaxY = Math.max(screenMaxY, corner.y);

        // The minimum is floored and the maximum is ceiled, so the integer box covers the
        // fractional one; for example, 100.4 to 119.6 becomes 100 to 120.
        impl.m_280588_(
                Mth.m_14143_(screenMinX),
                Mth.m_14143_(screenMinY),
                Mth.m_14167_(screenMaxX),
                Mth.m_14167_(screenMaxY)
        );
    }

    @Override
    public void disable_scissor()
    {impl.m_280618_();}

    /**
     * Skips the action when invisible. Otherwise it wraps the action in pushTransform and
     * popTransform, and the finally block restores the wrapped pose stack even if the action
     * throws.
     */
    private void draw(Runnable action)
    {
        if (anchor == null)
        {
            return;
        }

        pushTransform();
        try
        {
            action.run();
        } finally
        {
            popTransform();
        }
    }

    /**
     * Multiplies the anchor first and then the script transform, so a point goes through the
     * script pose, then the scale, then the move to the anchor. Needs a visible context.
     */
    private void pushTransform()
    {
        var anchor = Objects.requireNonNull(this.anchor, "anchor");
        PoseStack pose = impl.m_280168_();
        pose.m_85836_();
        pose.m_252931_(anchor);
        pose.m_252931_(currentTransform());
    }

    private void popTransform()
    {impl.m_280168_().m_85849_();}

    /**
     * The null check only guards the rule that the stack is never empty.
     */
    private Matrix4f currentTransform()
    {return Objects.requireNonNull(transforms.peek(), "transform");}

    /**
     * One array per thread, reused by set_color to avoid allocating on each call.
     */
    private static final ThreadLocal<float[]> COLOR_BUFFER =
            ThreadLocal.withInitial(() -> new float[4]);

    /**
     * Read from the client on every call; throws a NullPointerException naming "font" if none is
     * set.
     */
    private static Font font()
    {return Objects.requireNonNull(Minecraft.m_91087_().f_91062_, "font");}
}
