/*
 * Copies a Minecraft Vec3's three fields, in order, into a new JOML Vector3d as x, y and z.
 */
package mod.chloeprime.gunsmithlib.common.util;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class LinearAlgebraTypes {
    public static Vector3d moj2joml(Vec3 vec) {
        return new Vector3d(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    private LinearAlgebraTypes() {}
}
