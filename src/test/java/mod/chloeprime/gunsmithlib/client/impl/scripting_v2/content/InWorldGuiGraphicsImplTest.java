/*
 * Checks the projection from world positions to GUI pixels, and the in-world GUI built on it. The
 * camera sits at (100,64,100) looking along -z, with a 70 degree field of view and a 427 by 240
 * surface. An in-world GUI draws relative to its anchor's projected point, scaled, and records
 * through the shared GuiGraphics, so the draw lines carry screen coordinates.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content;

import static mod.chloeprime.gunsmithlib.client.util.WorldToScreenProjection.screenPixelsPerBlock;
import static mod.chloeprime.gunsmithlib.client.util.WorldToScreenProjection.worldToScreen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InWorldGuiGraphicsImplTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    /** Ten blocks straight ahead of the camera, which looks along -z. */
    private static final Vec3 AHEAD = new Vec3(100, 64, 90);
    /** GUI pixels per block one block from the camera: half the GUI height over tan(fov / 2). */
    private static final double PIXELS_AT_ONE_BLOCK = 120 / Math.tan(Math.toRadians(35));

    private final MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
    private final GuiGraphics graphics = new GuiGraphics(MC, buffer);

    /**
     * Projection gives null until a frame has been rendered, so the camera is placed first and one
     * frame is rendered for all the tests.
     */
    @BeforeAll
    static void renderTheFirstFrame() throws Exception {
        Main.loadMods();
        assertNull(worldToScreen(AHEAD), "before the first frame");
        MC.f_91063_.m_109153_().setPosition(new Vec3(100, 64, 100));
        Main.renderFrame(MC);
    }

    @Test
    void pointsInFrontOfTheCameraProjectOntoTheScreen() {
        // The anchor projects to the centre, 427/2 and 240/2. At 10 blocks away, a point one block
        // higher moves up about 171.4/10 = 17.1 pixels. Points behind the camera, or at its
        // position, give null.
        assertEquals(new Vector2f(213.5F, 120), worldToScreen(AHEAD));
        assertEquals(120 - PIXELS_AT_ONE_BLOCK / 10, worldToScreen(new Vec3(100, 65, 90)).y, 1e-3);
        assertEquals(PIXELS_AT_ONE_BLOCK / 10, screenPixelsPerBlock(AHEAD), 1e-3);
        assertNull(worldToScreen(new Vec3(100, 64, 110)));
        assertNull(worldToScreen(new Vec3(100, 64, 100)));
    }

    @Test
    void anInWorldGuiDrawsOffsetFromItsProjectedPlaceAndScaled() {
        // Scale 2 applies after the anchor, so translate 5 and then fill 0..10 by 0..4 covers x
        // from 213.5+10 to 213.5+30 and y from 120 to 128. draw_string returns its end x in the
        // GUI's own units, 1 + 2*6 = 13. The wrapped GuiGraphics' pose is left as identity.
        var gui = InWorldGuiGraphicsImpl.at(graphics, AHEAD, 2, false);
        assertEquals(10, gui.distance(), 1e-9);
        gui.translate(5, 0, 0);
        gui.fill(0, 0, 10, 4, Color.GREEN);
        assertEquals(13, gui.draw_string("hi", 1, 2, Color.WHITE, false));
        assertEquals(List.of("fill (223.5,120)-(243.5,128) #FF00FF00", "text \"hi\" at (225.5,124) #FFFFFFFF"), buffer.batch);
        assertEquals(new Matrix4f(), graphics.m_280168_().m_85850_().m_252922_());
    }

    @Test
    void anOffScreenAnchorGivesAnInvisibleGuiThatDrawsNothing() {
        // A point behind the camera gives an invisible GUI with distance 0. Its draws record
        // nothing, and its text width is 0.
        var gui = InWorldGuiGraphicsImpl.at(graphics, new Vec3(100, 64, 110), 1, false);
        assertFalse(gui.visible());
        assertEquals(0, gui.distance());
        gui.fill(0, 0, 10, 10, Color.RED);
        gui.blit("gun:hud.png", 0, 0, 8, 8, 0, 0);
        assertEquals(0, gui.draw_string("hidden", 0, 0, Color.WHITE, false));
        assertEquals(List.of(), buffer.batch);
    }

    @Test
    void distanceScaledGuisShrinkWithDistance() {
        // The first anchor is 4 blocks away and its 10-pixel square covers 20; the second is 16
        // blocks away and covers 5. Four times the distance gives a quarter of the size.
        InWorldGuiGraphicsImpl.at(graphics, new Vec3(100, 64, 96), 1, true).fill(0, 0, 10, 10, Color.RED);
        InWorldGuiGraphicsImpl.at(graphics, new Vec3(100, 64, 84), 1, true).fill(0, 0, 10, 10, Color.RED);
        assertEquals(List.of("fill (213.5,120)-(233.5,140) #FFFF0000", "fill (213.5,120)-(218.5,125) #FFFF0000"), buffer.batch);
    }

    @Test
    void scaleMustBePositive() {
        assertThrows(IllegalArgumentException.class, () -> InWorldGuiGraphicsImpl.at(graphics, AHEAD, 0, false));
        assertThrows(IllegalArgumentException.class, () -> InWorldGuiGraphicsImpl.at(graphics, AHEAD, Float.NaN, false));
    }

    @Test
    void popPoseNeverDropsTheBaseTransform() {
        // The extra pop_pose leaves the anchor transform in place: the line still starts at the
        // projected point (213.5,120) and is 10 pixels long, with both ends included.
        var gui = InWorldGuiGraphicsImpl.at(graphics, AHEAD, 1, false);
        gui.push_pose();
        gui.translate(50, 0, 0);
        gui.pop_pose();
        gui.pop_pose();
        gui.h_line(0, 9, 0, Color.RED);
        assertEquals(List.of("fill (213.5,120)-(223.5,121) #FFFF0000"), buffer.batch);
    }

    @Test
    void scissorIsTheScreenBoundingBoxOfTheTransformedRectangle() {
        // Rotating the corners of 0..10 by 45 degrees around the anchor spans x from 206.43 to
        // 220.57 and y from 120 to 134.14. The scissor is floored at the minimum and ceiled at the
        // maximum, giving (206,120)-(221,135).
        var gui = InWorldGuiGraphicsImpl.at(graphics, AHEAD, 1, false);
        gui.rotate("z", 45);
        gui.enable_scissor(0, 0, 10, 10);
        gui.render_item(null, 0, 0);
        gui.disable_scissor();
        assertEquals(List.of("item null at (213.5,120) scissor (206,120)-(221,135)"), buffer.batch);
    }
}
