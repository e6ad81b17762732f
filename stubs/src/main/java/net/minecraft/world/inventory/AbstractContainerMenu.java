// Stand-in for Minecraft's AbstractContainerMenu: slots, the stack held by the cursor, clicks and
// shift-clicks moved by the slot rules, and syncing changed slots to the client.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ContainerSynchronizer synchronizer;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setItem(int slot, ItemStack stack) {
        getSlot(slot).set(stack);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends every slot that changed since the last call to the client. */
    public void broadcastChanges() {
        // Checks only the slots, while Minecraft's version also syncs the carried stack and the
        // data slots; here dataSlots are stored but never sent.
        for (int i = 0; i < slots.size(); i++) {
            ItemStack current = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), current)) {
                remoteSlots.set(i, current.copy());
                if (synchronizer != null) {
                    synchronizer.sendSlotChange(i, current.copy());
                }
            }
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Closing gives the cursor's stack back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) {
                player.drop(carried, false);
            }
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * A click on a slot. PICKUP with button 0 takes the whole stack onto the cursor, or puts the
     * cursor's stack in (as much as the slot allows), or swaps the two; QUICK_MOVE shift-clicks.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Handles only PICKUP and QUICK_MOVE on a slot in the list, while Minecraft also takes
        // other click types, drags, and the index -999 for a click outside the window that throws
        // the carried stack.
        Slot slot = getSlot(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.setByPlayer(carried.split(amount));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                carried = taken;
                slot.onTake(player, taken);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int amount = Math.min(carried.getCount(), slot.getMaxStackSize(inSlot) - inSlot.getCount());
                    inSlot.grow(Math.max(0, amount));
                    carried.shrink(Math.max(0, amount));
                    slot.setChanged();
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack previous = inSlot;
                    slot.setByPlayer(carried);
                    carried = previous;
                }
            }
        }
        if (carried.isEmpty()) {
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Moves the stack into slots start (inclusive) to end (exclusive): first onto equal stacks,
     * then into the first empty slot that accepts it. True if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack inSlot = slot.getItem();
                if (!inSlot.isEmpty() && ItemStack.isSameItemSameComponents(stack, inSlot)) {
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(inSlot) - inSlot.getCount());
                    if (amount > 0) {
                        stack.shrink(amount);
                        inSlot.grow(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                slot.setChanged();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
