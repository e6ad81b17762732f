/*
 * Derives every Container operation from the single NonNullList that getItems() returns, so reads
 * and writes go straight to that list and its stacks, while the implementer supplies the list and
 * setChanged.
 */
package de.elsaria.wtmi.util;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A Container whose slots are the list returned by getItems().
 */
public interface ImplementedInventory extends Container {

    NonNullList<ItemStack> getItems();

    @Override
    default int getContainerSize() {
        return getItems().size();
    }

    @Override
    default boolean isEmpty() {
        return getItems().stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    default ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    default ItemStack removeItem(int slot, int count) {
        // split takes up to count items out of the stored stack itself, so the slot shrinks in
        // place; setChanged runs only when something was actually taken.
        ItemStack result = getItem(slot).split(count);
        if (!result.isEmpty()) {
            setChanged();
        }
        return result;
    }

    @Override
    default ItemStack removeItemNoUpdate(int slot) {
        return getItems().set(slot, ItemStack.EMPTY);
    }

    @Override
    default void setItem(int slot, ItemStack stack) {
        // The same stack object is stored, so trimming it to getMaxStackSize() afterwards also
        // trims what the slot holds.
        getItems().set(slot, stack);
        if (stack.getCount() > getMaxStackSize()) {
            stack.setCount(getMaxStackSize());
        }
    }

    @Override
    default boolean stillValid(Player player) {
        return true;
    }

    @Override
    default void clearContent() {
        getItems().replaceAll(stack -> ItemStack.EMPTY);
    }
}
