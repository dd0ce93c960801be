/*
 * Maps world positions to window pixel coordinates. At the AFTER_ENTITIES stage of every frame, it
 * copies the combined projection and pose matrix and the camera position into static state.
 * worldToScreen and screenPixelsPerBlock then read that state, and both return null or 0 until the
 * first capture has happened.
 */
package mod.chloeprime.gunsmithlib.client.util;

import mod.chloeprime.gunsmithlib.common.util.LinearAlgebraTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector4f;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class WorldToScreenProjection {
    /**
     * Reused in place each frame rather than reallocated; reads see the most recent frame's
     * values.
     */
    private static final Matrix4f VIEW_PROJECTION = new Matrix4f();
    private static final Vector3d CAMERA_POS = new Vector3d();
    private static boolean available = false;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        // view_projection
        VIEW_PROJECTION.set(event.getProjectionMatrix())
                .mul(event.getPoseStack().m_85850_().m_252922_());
        CAMERA_POS.set(LinearAlgebraTypes.moj2joml(event.getCamera().m_90583_()));
        available = true;
    }

    // 数学公式：view_projection * pos => clipPos
    // 屏幕线性插值：clipPos.x / clipPos.w -> 屏幕x坐标
    @Nullable
    public static Vector2f worldToScreen(Vec3 worldPos) {
        if (!available) {
            return null;
        }

        var mainWindow = Minecraft.m_91087_().m_91268_();
        var width = mainWindow.m_85445_();
        var height = mainWindow.m_85446_();
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Offsets the point by the captured camera position before the matrix is applied.
        Vector4f clipPos = new Vector4f(
                (float) (worldPos.m_7096_() - CAMERA_POS.x),
                (float) (worldPos.m_7098_() - CAMERA_POS.y),
                (float) (worldPos.m_7094_() - CAMERA_POS.z),
                1f
        );
        VIEW_PROJECTION.transform(clipPos);
        // Written as a negated comparison so that a NaN w is rejected too. A w at or below 1e-6
        // means the point is behind or on the camera plane.
        if (!(clipPos.w > 1e-6f)) {
            // 不在画面中
            return null;
        }

        var xs = clipPos.x / clipPos.w;
        var ys = clipPos.y / clipPos.w;

        // Maps normalized coordinates to pixels with y flipped. For example, xs 0 and ys 0 give
        // the window centre, and ys 1 gives y 0 at the top. Points outside the -1 to 1 range still
        // return coordinates beyond the window edges instead of null.
        return new Vector2f(
                ( xs * .5f + .5f) * width,
                (-ys * .5f + .5f) * height
        );
    }

    //region Extra APIs
    public static float screenPixelsPerBlock(Vec3 worldPos) {
        // Projects the point and the point one block along the camera's up vector, and returns
        // their pixel distance. It returns 0 if either projection fails.
        var origin = worldToScreen(worldPos);
        if (origin == null) { return 0; }

        var camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vector3f upDir = camera.m_253028_();
        Vec3 worldPos2 = new Vec3(
                worldPos.f_82479_ + upDir.x(),
                worldPos.f_82480_ + upDir.y(),
                worldPos.f_82481_ + upDir.z()
        );
        var next = worldToScreen(worldPos2);
        if (next == null) { return 0; }

        return origin.distance(next);
    }
    //endregion

    private WorldToScreenProjection() {}
}
