/*
 * Runs the Lua-facing GUI drawing API against a GuiGraphics that records each draw as a line in
 * the buffer's batch. Corners in each line have already gone through the current pose, colours are
 * ARGB hex, and any scissor or tint in force is appended. The window is 854 by 480 at GUI scale 2,
 * so the drawing surface is 427 by 240.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.util.List;

import mod.chloeprime.gunsmithlib.api.client.scripting_v2.content.TextStyleBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

class GuiGraphicsAPIImplTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty batch and an
     * identity pose; the shader colour is static, though, and carries over between tests.
     */
    private final MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
    private final GuiGraphicsAPIImpl gui = new GuiGraphicsAPIImpl(new GuiGraphics(Minecraft.m_91087_(), buffer));

    @Test
    void aScriptDrawsOnTheSurface() {
        // A single slice size is used on all four sides, and blit_repeating without texture sizes
        // assumes 256 by 256. The colour is set back to white so that the second nine-slice and
        // all later draws are untinted.
        JsePlatform.standardGlobals().load("""
                local gui, stack = ...
                local Color = luajava.bindClass("java.awt.Color")
                gui:fill(0, 0, gui:width(), gui:height(), Color.RED)
                gui:fill_gradient(1, 2, 3, 4, Color.RED, Color.BLUE)
                gui:h_line(1, 5, 2, Color.RED)
                gui:v_line(1, 5, 9, Color.RED)
                gui:render_outline(1, 2, 30, 40, Color.RED)
                gui:enable_scissor(0, 0, 50, 60)
                gui:blit("gun:hud.png", 1, 2, 16, 8, 64, 32)
                gui:blit("gun:hud.png", 1, 2, 10, 20, 5, 0.25, 0.5, 0.25, 0.125)
                gui:disable_scissor()
                gui:set_color(luajava.newInstance("java.awt.Color", 1.0, 0.5, 0.0, 1.0))
                gui:blit_nine_sliced("gun:frame.png", 0, 0, 40, 20, 4, 8, 16, 24, 24)
                gui:set_color(Color.WHITE)
                gui:blit_nine_sliced("gun:frame.png", 0, 0, 40, 20, 1, 2, 3, 4, 8, 16, 24, 24)
                gui:blit_repeating("gun:tile.png", 0, 0, 40, 20, 1, 2, 8, 8)
                gui:blit_repeating("gun:tile.png", 0, 0, 40, 20, 1, 2, 8, 8, 32, 16)
                gui:render_item(stack, 3, 4)
                gui:render_item_decorations(stack, 3, 4)
                """, "script").call(CoerceJavaToLua.coerce(gui), CoerceJavaToLua.coerce(new ItemStack(new Item("ammo"), 30)));
        // h_line keeps both ends, so it fills x 1 to 6, while v_line leaves both ends out, so it
        // fills y 6 to 9. The first blit maps u 64, v 32 and size 16 by 8 on a 256 texture to
        // 0.25, 0.125 up to 0.3125, 0.15625, shown rounded. The second blit takes u, v and the uv
        // sizes as fractions. Only the two blits fall inside the scissor.
        assertEquals(List.of(
                "fill (0,0)-(427,240) #FFFF0000",
                "gradient (1,2)-(3,4) #FFFF0000..#FF0000FF",
                "fill (1,2)-(6,3) #FFFF0000",
                "fill (1,6)-(2,9) #FFFF0000",
                "outline (1,2)-(31,42) #FFFF0000",
                "blit gun:hud.png (1,2)-(17,10) z 0 uv 0.25,0.13-0.31,0.16 scissor (0,0)-(50,60)",
                "blit gun:hud.png (1,2)-(11,22) z 5 uv 0.25,0.5-0.5,0.63 scissor (0,0)-(50,60)",
                "nine-sliced gun:frame.png (0,0)-(40,20) slices 4,4,4,4 from 8,16 size 24x24 tint 1,0.5,0,1",
                "nine-sliced gun:frame.png (0,0)-(40,20) slices 1,2,3,4 from 8,16 size 24x24",
                "repeating gun:tile.png (0,0)-(40,20) from 1,2 size 8x8 of 256x256",
                "repeating gun:tile.png (0,0)-(40,20) from 1,2 size 8x8 of 32x16",
                "item 30 ammo at (3,4)",
                "decorations 30 ammo at (3,4)"), buffer.batch);
    }

    /**
     * The second translate is scaled, so the origin lands at (10 + 2*5, 20). Rotating Z by 90
     * turns corner (4,2) into (-2,4), which is doubled to (-4,8), giving (16,28). Corners are
     * mapped one by one, so a recorded rectangle may run backwards.
     */
    @Test
    void poseTransformsLaterDraws() {
        gui.push_pose();
        gui.translate(10, 20, 0);
        gui.scale(2, 2, 1);
        gui.translate(5, 0, 0);
        gui.rotate("Z", 90);
        gui.fill(0, 0, 4, 2, Color.BLACK);
        gui.pop_pose();
        gui.fill(0, 0, 4, 2, Color.BLACK);
        assertEquals(List.of("fill (20,20)-(16,28) #FF000000", "fill (0,0)-(4,2) #FF000000"), buffer.batch);
    }

    /**
     * Red from push_style merges over bold from push_format. The position 10.7, 3.2 lands on
     * (10,3), and the return is 10 + 5*6 = 40. Centring the 24-wide "abcd" at 50 starts it at 38.
     * After both pops, the 78-wide wrapped text breaks after "one two" and its second line moves
     * down 9.
     */
    @Test
    void textIsDrawnWithTheMergedTopStyle() {
        gui.push_format("BOLD");
        gui.push_style(new TextStyleBuilder().color(Color.RED).create());
        assertEquals(40, gui.draw_string("hello", 10.7F, 3.2F, Color.WHITE, false));
        gui.pop_style();
        gui.draw_string_centered("abcd", 50, 5, Color.WHITE);
        gui.pop_style();
        gui.draw_string_wrapped("one two three", 0, 0, 50, Color.WHITE);
        assertEquals(List.of(
                "text \"hello\" {color=#FFFF0000,bold} at (10,3) #FFFFFFFF",
                "text \"abcd\" {bold} at (38,5) #FFFFFFFF shadow",
                "text \"one two\" at (0,0) #FFFFFFFF",
                "text \"three\" at (0,9) #FFFFFFFF"), buffer.batch);
    }

    /**
     * A format name matches in any case, and a single character is read as a code; both stack into
     * one style. A non-name such as "zz", or the empty string, throws.
     */
    @Test
    void pushFormatTakesANameInAnyCaseOrACode() {
        gui.push_format("dark_Red");
        gui.push_format("O");
        gui.draw_string("x", 0, 0, Color.WHITE, false);
        assertEquals(List.of("text \"x\" {color=#AA0000,italic} at (0,0) #FFFFFFFF"), buffer.batch);
        assertThrows(IllegalArgumentException.class, () -> gui.push_format("zz"));
        assertThrows(IllegalArgumentException.class, () -> gui.push_format(""));
    }

    /**
     * Upper-case letters and spaces are not allowed in a resource location, and "w" names no axis.
     * Each call fails before recording anything.
     */
    @Test
    void badTextureIdsAndAxesThrow() {
        assertThrows(IllegalArgumentException.class, () -> gui.blit("Gun:HUD.png", 0, 0, 1, 1, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> gui.blit_repeating("gun:a b", 0, 0, 1, 1, 0, 0, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> gui.rotate("w", 90));
        assertEquals(List.of(), buffer.batch);
    }

    /**
     * italic(false) overrides the earlier italic(), which is the one false among the expected
     * flags; the other setters all add to the same style.
     */
    @Test
    void styleBuilderChainsOntoOneStyle() {
        var style = new TextStyleBuilder().bold().italic().underline().strikethrough().obfuscated()
                .italic(false).color(Color.BLUE).font(ResourceLocation.m_135820_("gun:mono")).create();
        assertEquals(new Style(TextColor.m_131266_(0xFF0000FF), true, false, true, true, true, new ResourceLocation("gun", "mono")), style);
    }
}
