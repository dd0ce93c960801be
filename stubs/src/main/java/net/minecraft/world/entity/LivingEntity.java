// Stand-in for Minecraft's LivingEntity: the item it holds in its main hand.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity {
    /**
     * This is fixed at construction, whereas the game's main-hand item can change.
     */
    private final ItemStack mainHandItem;

    protected LivingEntity(ItemStack mainHandItem) {
        this.mainHandItem = mainHandItem;
    }

    public ItemStack m_21205_() {
        return mainHandItem;
    }
}
