// Stand-in for Minecraft's ItemStack: a count of one item; none is an empty stack.
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Only the count decides here, whereas the game's stack also counts as empty when it holds
     * air.
     */
    public boolean m_41619_() {
        return count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
