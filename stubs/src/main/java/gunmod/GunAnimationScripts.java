// Stand-in for the gun mod that owns the guns: it keeps each gun item's Lua animation script.
package gunmod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

public final class GunAnimationScripts {
    private static final Map<Item, LuaValue> SCRIPTS = new HashMap<>();

    /** Compiles the source with luaj's standard globals and keeps what its chunk returns. */
    public static void load(Item gun, String name, String source) {
        SCRIPTS.put(gun, JsePlatform.standardGlobals().load(source, name).call());
    }

    @Nullable
    public static LuaValue get(Item item) {
        return SCRIPTS.get(item);
    }

    private GunAnimationScripts() {}
}
