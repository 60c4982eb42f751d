// Stand-in for Minecraft's ItemStack (not the game's): an item's name and a count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);

    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Ignores air, unlike Minecraft's check.
     */
    public boolean isEmpty() {
        return count <= 0;
    }

    public int getCount() {
        return count;
    }

    public Component getHoverName() {
        return Component.literal(item);
    }
}
