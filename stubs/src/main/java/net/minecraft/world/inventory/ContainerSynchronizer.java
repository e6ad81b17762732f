// Stand-in for Minecraft's ContainerSynchronizer: sends changed slots of a server menu to the client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ContainerSynchronizer {
    void sendSlotChange(int slot, ItemStack stack);
}
