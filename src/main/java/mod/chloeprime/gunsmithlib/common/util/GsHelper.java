/*
 * Static Lua value helpers; checkFunction lets a caller treat an absent script entry as no
 * callback rather than as an error.
 */
package mod.chloeprime.gunsmithlib.common.util;

import org.jetbrains.annotations.Nullable;
import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaValue;

public final class GsHelper {
    /**
     * The value as a function, or null where it is nil; any other value throws LuaError.
     */
    @Nullable
    public static LuaFunction checkFunction(LuaValue value) {
        return value.isnil() ? null : value.checkfunction();
    }

    private GsHelper() {}
}
