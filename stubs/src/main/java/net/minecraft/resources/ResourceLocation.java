// Stand-in for Minecraft's ResourceLocation: a namespace and a path, "minecraft" by default.
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public record ResourceLocation(String namespace, String path) {
    /** Null where the namespace or the path holds a character they may not. */
    @Nullable
    public static ResourceLocation m_135820_(String id) {
        var colon = id.indexOf(':');
        var namespace = colon >= 1 ? id.substring(0, colon) : "minecraft";
        var path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9/._-]*")
                ? new ResourceLocation(namespace, path)
                : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
