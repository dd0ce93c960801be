// Stand-in for Minecraft's Mth: float floor and ceil to int.
package net.minecraft.util;

public final class Mth {
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }

    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    private Mth() {}
}
