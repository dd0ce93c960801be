// Stand-in for Minecraft's Camera: a position, unrotated, so it looks along -z with +y up.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253028_() {
        return new Vector3f(0.0F, 1.0F, 0.0F);
    }
}
