/*
 * Exercises the HUD script hooks end to end. The mod is loaded once, and each test gives the
 * client player a stack of a new gun item whose Lua module may define gunsmithlib_render_hud and
 * gunsmithlib_render_hud_before_hand. The test then renders a frame or posts level stages and
 * compares the lines drawn to the client's buffer. The last test calls RenderHudHook.withHudMode
 * directly to check the render state it sets and restores.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.hooks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import gunmod.GunAnimationScripts;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import mod.chloeprime.gunsmithlib.GunsmithLib;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RenderHudHookTest {
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * The client's shared buffer, whose drawn list is emptied before each test.
     */
    private static final MultiBufferSource.BufferSource BUFFER = MC.m_91269_().m_110104_();
    /**
     * render_hud draws the held stack 20 pixels from the right edge, at x 427 - 20 = 407.
     * before_hand prints whether depth testing is on, so its line shows the state the hook ran in.
     */
    private static final String HOOKS = """
            local M = {}
            function M.gunsmithlib_render_hud(context, gui)
                gui:render_item(context, gui:width() - 20, 4)
            end
            function M.gunsmithlib_render_hud_before_hand(context, gui)
                local depth = luajava.bindClass("com.mojang.blaze3d.systems.RenderSystem"):isDepthTestEnabled()
                gui:draw_string("depth test " .. tostring(depth), 0, 0, luajava.bindClass("java.awt.Color").WHITE, false)
            end
            return M
            """;
    private static List<Object> mods;

    @BeforeAll
    static void loadTheMod() throws Exception {
        mods = Main.loadMods();
    }

    /**
     * The client singleton outlives each test, so its drawn lines and the hidden-GUI flag are
     * reset here.
     */
    @BeforeEach
    void clearTheScreen() {
        BUFFER.drawn.clear();
        MC.f_91066_.f_92062_ = false;
    }

    /**
     * A fresh Item on each call keeps scripts loaded by earlier tests off this gun, and a null
     * script leaves the gun without one.
     */
    private static void hold(String script, int count) {
        var gun = new Item("gun");
        if (script != null) {
            GunAnimationScripts.load(gun, "script", script);
        }
        MC.f_91074_ = new LocalPlayer(new ItemStack(gun, count));
    }

    /**
     * Posts a level stage on Forge's event bus with an empty pose stack, an identity projection
     * and the client camera.
     */
    private static void postLevelStage(RenderLevelStageEvent.Stage stage) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Matrix4f(), MC.f_91063_.m_109153_()));
    }

    /**
     * Within one frame, the before-hand text is drawn ahead of the HUD item, and depth testing is
     * off while it runs.
     */
    @Test
    void loadedModRunsBothHooksOfTheHeldGunInAFrame() {
        assertEquals(List.of(GunsmithLib.class), mods.stream().map(Object::getClass).toList());
        hold(HOOKS, 1);
        Main.renderFrame(MC);
        assertEquals(List.of("text \"depth test false\" at (0,0) #FFFFFFFF", "item 1 gun at (407,4)"), BUFFER.drawn);
    }

    /**
     * Four cases that must draw nothing: no player, an empty stack of count 0, a gun with no
     * script, and a module that has neither hook.
     */
    @Test
    void nothingIsCalledWithoutAHookToCall() {
        MC.f_91074_ = null;
        Main.renderFrame(MC);
        hold(HOOKS, 0);
        Main.renderFrame(MC);
        hold(null, 1);
        Main.renderFrame(MC);
        hold("return {}", 1);
        Main.renderFrame(MC);
        assertEquals(List.of(), BUFFER.drawn);
    }

    /**
     * The error is raised inside before_hand, and stderr is swapped for a buffer and put back in
     * the finally block. The log names the hook and the Lua message, and the render_hud item is
     * still drawn.
     */
    @Test
    void aThrowingHookIsLoggedAndTheFrameGoesOn() {
        hold(HOOKS.replace("local depth", "error('jammed') local depth"), 1);
        var err = System.err;
        var log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Main.renderFrame(MC);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Failed to invoke script hook gunsmithlib_render_hud_before_hand"), log::toString);
        assertTrue(log.toString().contains("jammed"), log::toString);
        assertEquals(List.of("item 1 gun at (407,4)"), BUFFER.drawn);
    }

    /**
     * With the GUI hidden, AFTER_LEVEL draws nothing, and AFTER_ENTITIES draws nothing either.
     * Only AFTER_LEVEL with the GUI shown runs before_hand, and the stage event never runs
     * render_hud.
     */
    @Test
    void beforeHandHookRunsOnlyAfterTheLevelWithTheGuiShown() {
        hold(HOOKS, 1);
        MC.f_91066_.f_92062_ = true;
        postLevelStage(RenderLevelStageEvent.Stage.AFTER_LEVEL);
        MC.f_91066_.f_92062_ = false;
        postLevelStage(RenderLevelStageEvent.Stage.AFTER_ENTITIES);
        assertEquals(List.of(), BUFFER.drawn);
        postLevelStage(RenderLevelStageEvent.Stage.AFTER_LEVEL);
        assertEquals(List.of("text \"depth test false\" at (0,0) #FFFFFFFF"), BUFFER.drawn);
    }

    @Test
    void hudModeRestoresTheRenderStateEvenWhenItsCodeThrows() {
        // A distinct projection, a new sorting that is checked by identity, and a model-view moved
        // by (1,2,3) make any missed restore visible.
        var projection = new Matrix4f().perspective(1.0F, 1.5F, 0.05F, 100.0F);
        VertexSorting sorting = new VertexSorting() {};
        RenderSystem.setProjectionMatrix(projection, sorting);
        RenderSystem.getModelViewStack().m_252880_(1.0F, 2.0F, 3.0F);
        RenderSystem.applyModelViewMatrix();
        var modelView = new Matrix4f(RenderSystem.getModelViewMatrix());
        // Inside, HUD mode uses an orthographic 427 by 240 projection with near 1000 and far
        // 21000, the sorting f_276633_, a model-view pushed 20000 back, and depth testing off. The
        // thrown exception must pass out only after everything is restored, including the stack
        // top and the white shader colour.
        assertThrows(IllegalStateException.class, () -> RenderHudHook.withHudMode(() -> {
            assertEquals(new Matrix4f().setOrtho(0.0F, 427.0F, 240.0F, 0.0F, 1000.0F, 21000.0F), RenderSystem.getProjectionMatrix());
            assertSame(VertexSorting.f_276633_, RenderSystem.getVertexSorting());
            assertEquals(new Matrix4f().translation(0.0F, 0.0F, -20000.0F), RenderSystem.getModelViewMatrix());
            assertFalse(RenderSystem.isDepthTestEnabled());
            RenderSystem.setShaderColor(1.0F, 0.0F, 0.0F, 0.5F);
            throw new IllegalStateException("script failed");
        }));
        assertEquals(projection, RenderSystem.getProjectionMatrix());
        assertSame(sorting, RenderSystem.getVertexSorting());
        assertEquals(modelView, RenderSystem.getModelViewMatrix());
        assertEquals(modelView, RenderSystem.getModelViewStack().m_85850_().m_252922_());
        assertTrue(RenderSystem.isDepthTestEnabled());
        assertArrayEquals(new float[] {1.0F, 1.0F, 1.0F, 1.0F}, RenderSystem.getShaderColor());
    }
}
