/*
 * Pairs a gun item's loaded Lua animation script with the stack it was looked up for. The of
 * method fetches the script by the stack's item and gives an empty Optional when none is loaded,
 * so an AnimScriptReady always holds a script.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2.hooks;

import gunmod.GunAnimationScripts;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

import org.luaj.vm2.LuaValue;

/**
 * The loaded animation script of a gun item, with the context its functions are called with.
 */
public record AnimScriptReady(LuaValue script, ItemStack context) {
    public static Optional<AnimScriptReady> of(ItemStack stack) {
        return Optional.ofNullable(GunAnimationScripts.get(stack.m_41720_()))
                .map(script -> new AnimScriptReady(script, stack));
    }

    public void runWithContext(Runnable code) {
        code.run();
    }
}
