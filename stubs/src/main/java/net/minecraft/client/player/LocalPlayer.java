// Stand-in for Minecraft's LocalPlayer: the client's player.
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends LivingEntity {
    /**
     * Built from its main-hand item alone, unlike the game's player.
     */
    public LocalPlayer(ItemStack mainHandItem) {
        super(mainHandItem);
    }
}
