/*
 * Lets the main-hand item's Lua script draw HUD graphics through two hooks. The 2D overlay hook
 * runs after the GUI is drawn. The before-hand hook runs at the end of world rendering, inside
 * withHudMode. Both event handlers share findMainHandScript to get the script and invokeHook to
 * call it safely. withHudMode saves the projection, vertex sorting and model-view stack, swaps in
 * GUI-style state and restores them in a finally block, so any code run inside it must not leave
 * the stack unbalanced.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.hooks;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.Optional;

import mod.chloeprime.gunsmithlib.GunsmithLib;
import mod.chloeprime.gunsmithlib.api.client.scripting_v2.content.GuiGraphicsAPI;
import mod.chloeprime.gunsmithlib.client.impl.scripting_v2.ClientGunScripting;
import mod.chloeprime.gunsmithlib.client.impl.scripting_v2.content.GuiGraphicsAPIImpl;
import mod.chloeprime.gunsmithlib.common.util.GsHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

/**
 * <p>提供两个 Lua hook: {@value HOOK_NAME} 和 {@value BEFORE_HAND_HOOK_NAME}，
 * 均以 {@code (context, gui)} 调用，只对主手物品的脚本生效。</p>
 * <h2>{@value HOOK_NAME}</h2>
 * <p>在 {@link RenderGuiEvent.Post} 中调用，渲染出现在屏幕 2D 覆盖层上的 HUD 图形。</p>
 * <h2>{@value BEFORE_HAND_HOOK_NAME}</h2>
 * <p>在世界渲染结束后（{@code AFTER_LEVEL}）、手中的物品被渲染<strong>之前</strong>调用，以 HUD 模式渲染。
 * F1 隐藏界面时不调用。</p>
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class RenderHudHook {
    //region Hook names
    public static final String HOOK_NAME = "gunsmithlib_render_hud";
    public static final String BEFORE_HAND_HOOK_NAME = "gunsmithlib_render_hud_before_hand";
    //endregion

    //region API
    /**
     * 在 GUI 正交投影、关闭深度测试的状态下执行 code，结束后恢复原先的渲染状态。
     */
    public static void withHudMode(Runnable code) {
        var mc = Minecraft.m_91087_();
        var window = mc.m_91268_();
        var savedProjection = RenderSystem.getProjectionMatrix();
        var savedSorting = RenderSystem.getVertexSorting();
        // Orthographic box with the origin at the top-left and y growing downward, because bottom
        // and top are swapped. The near plane is 1000 and the far plane is GUI_FAR_PLANE (21000).
        Matrix4f transform = new Matrix4f().setOrtho(0.0F, (float)(window.m_85441_() / window.m_85449_()), (float)(window.m_85442_() / window.m_85449_()), 0.0F, 1000.0F, GUI_FAR_PLANE);
        var stack = RenderSystem.getModelViewStack();
        RenderSystem.setProjectionMatrix(transform, VertexSorting.f_276633_);
        stack.m_85836_();
        stack.m_166856_();
        // Pushes geometry drawn at z 0 to a depth of 20000, which lies inside the 1000 to 21000
        // range of the projection.
        stack.m_85837_(0.0D, 0.0D, -20000.0D);
        RenderSystem.applyModelViewMatrix();
        try {
            var bufferSource = mc.m_91269_().m_110104_();
            RenderSystem.disableDepthTest();
            code.run();
            // Sits inside try rather than finally, so it is skipped when code throws.
            bufferSource.m_109911_();
        } finally {
            // Restores depth test and a white shader color whatever the script changed. It then
            // pops the push made above and reinstates the projection and sorting saved at entry.
            RenderSystem.enableDepthTest();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            stack.m_85849_();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(savedProjection, savedSorting);
        }
    }
    //endregion

    //region Implementation
    @SubscribeEvent
    public static void onRenderHud(RenderGuiEvent.Post event) {
        // Only the main-hand item's script is considered, never the off-hand.
        AnimScriptReady asr = findMainHandScript().orElse(null);
        if (asr == null) { return; }
        invokeHook(asr, HOOK_NAME, new GuiGraphicsAPIImpl(event.getGuiGraphics()));
    }

    @SubscribeEvent
    public static void onBeforeRenderingHand(RenderLevelStageEvent event) {
        // The event fires once per render stage, so every stage except AFTER_LEVEL is ignored to
        // run the hook once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) { return; }

        var mc = Minecraft.m_91087_();

        // 在 F1 模式中不渲染
        if (mc.f_91066_.f_92062_) { return; }

        AnimScriptReady asr = findMainHandScript().orElse(null);
        if (asr == null) { return; }

        renderBeforeHand(mc, asr);
    }

    /**
     * Far plane for withHudMode; it must stay above the 20000 z offset, or drawn geometry is
     * clipped.
     */
    private static final float GUI_FAR_PLANE = 21000.0F;

    private static void renderBeforeHand(Minecraft minecraft, AnimScriptReady asr) {
        var bufferSource = minecraft.m_91269_().m_110104_();
        // Wraps a fresh GuiGraphics over the client's buffer source; it is created before
        // withHudMode applies its matrices.
        var graphics = new GuiGraphicsAPIImpl(new GuiGraphics(minecraft, bufferSource));
        withHudMode(() -> {
            invokeHook(asr, BEFORE_HAND_HOOK_NAME, graphics);
        });
    }

    private static Optional<AnimScriptReady> findMainHandScript() {
        var stack = Optional.ofNullable(Minecraft.m_91087_().f_91074_)
                .map(LivingEntity::m_21205_)
                .orElse(null);
        // No player or an empty main-hand stack means there is no script to run.
        if (stack == null || stack.m_41619_()) { return Optional.empty(); }
        return AnimScriptReady.of(stack);
    }

    private static void invokeHook(AnimScriptReady asr, String hookName, GuiGraphicsAPI gui) {
        try {
            // When checkFunction yields null, the Optional is empty and nothing is called, so a
            // script without this hook is silently skipped.
            asr.runWithContext(() -> Optional.of(asr.script())
                    .map(script -> GsHelper.checkFunction(script.get(hookName)))
                    .ifPresent(func -> func.call(
                            CoerceJavaToLua.coerce(asr.context()),
                            CoerceJavaToLua.coerce(gui)))
            );
        } catch (Exception e) {
            // Exceptions are logged with the hook name and swallowed, so a failing script cannot
            // break the render pass.
            GunsmithLib.LOGGER.warn(ClientGunScripting.MARKER, "Failed to invoke script hook {}", hookName, e);
        }
    }
    //endregion

    private RenderHudHook() {}
}
