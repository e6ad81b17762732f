/*
 * Container menu for the picnic table, pairing a 12-slot table container with the player's 36
 * inventory slots. The menu slots are added in this order: bread (menu 0), ingredients (container
 * 0-5 as menu 1-6), condiments (container 6-9 as menu 7-10), result (menu 11), main inventory
 * (menu 12-38), then hotbar (menu 39-47). quickMoveStack uses that layout to send shift-clicked
 * items to the right group. stillValid ties the menu's lifetime to the table block entity and its
 * set of interacting players. On the server, removed returns the unused inputs to the player. One
 * ContainerData value is registered for syncing.
 */
package de.elsaria.wtmi.client.screen;

import de.elsaria.wtmi.blockentities.PicnicTableBlockEntity;
import de.elsaria.wtmi.blocks.PicnicTableBlock;
import de.elsaria.wtmi.init.ScreenInit;
import de.elsaria.wtmi.util.ItemTagUtils;
import de.elsaria.wtmi.util.SandwichUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SandwichScreenHandler extends AbstractContainerMenu {
    public final Container inventory;
    protected final ContainerData propertyDelegate;

    public SandwichScreenHandler(int syncId, Inventory playerInventory) {
        // Builds the menu over a new empty 12-slot container and a one-value data holder.
        this(syncId, playerInventory, new SimpleContainer(12), new SimpleContainerData(1));
    }

    public SandwichScreenHandler(int syncId, Inventory playerInventory, Container inventory,
                                 ContainerData propertyDelegate) {
        super(ScreenInit.SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE, syncId);
        // Fails if the container has fewer than 12 slots, since the slot setup below uses indices
        // up to 11.
        checkContainerSize(inventory, 12);
        this.inventory = inventory;
        this.propertyDelegate = propertyDelegate;

        // Registers the data values so they are synced to the client along with the slots.
        addDataSlots(propertyDelegate);

        setupSlots(inventory, playerInventory);
    }

    public ContainerData getPropertyDelegate() {
        return propertyDelegate;
    }

    private void setupSlots(Container inventory, Inventory playerInventory) {
        // The bread slot accepts only bread and keeps the default stack limit.
        addSlot(new Slot(inventory, SandwichUtil.BREAD_SLOT_INDEX, 105, 39) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.BREAD);
            }
        });

        // Container slots 0-5 sit in one row at y 66, with x running 14 to 104 in 18-pixel steps;
        // each holds a single item.
        for (int i = 0; i < 6; i++) {
            int column = i;
            int x = 14 + column * 18;
            int y = 66;
            addSlot(new Slot(inventory, i, x, y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return ItemTagUtils.isIngredient(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }

        // Container slots 6-9 sit in a row at y 39, with x running 14 to 68; each holds a single
        // item.
        for (int i = 6; i < 10; i++) {
            int column = i - 6;
            int x = 14 + column * 18;
            int y = 39;
            addSlot(new Slot(inventory, i, x, y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return ItemTagUtils.isCondiment(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }

        // The result slot is output only: items can never be placed in it, and it can be taken
        // from only while it holds something.
        addSlot(new Slot(inventory, SandwichUtil.RESULT_SLOT_INDEX, 149, 66) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(Player playerEntity) {
                return !getItem().isEmpty();
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                super.onTake(player, stack);
            }
        });

        // The player's main inventory uses indices 9-35. For example, y 0, x 0 maps to x + (y+1)*9
        // = 9, and y 2, x 8 maps to 35.
        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 9; ++x) {
                addSlot(new Slot(playerInventory, x + (y + 1) * 9, 14 + x * 18, 106 + y * 18));
            }
        }

        // Hotbar indices 0-8 go in a row at y 164, below the main inventory.
        for (int x = 0; x < 9; ++x) {
            addSlot(new Slot(playerInventory, x, 14 + x * 18, 164));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);
        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();

            // These are menu indices, not container indices: the table occupies menu 0-11, and the
            // player area starts at 12.
            int tableInputEnd = 11; // Slots 0-10 (11 total)
            int tableOutput = 11; // Slot index for output
            int playerInvStart = tableInputEnd + 1;
            int playerHotbarEnd = this.slots.size();

            // Items leaving the table go to the player area, filled from the end (reverse = true),
            // so the hotbar is tried before the main inventory.
            if (slotIndex <= tableOutput) { // Transferring from table inputs or output
                if (!this.moveItemStackTo(originalStack, playerInvStart, playerHotbarEnd, true)) {
                    return ItemStack.EMPTY;
                }
                slot.onQuickCraft(originalStack, newStack);
            } else if (slotIndex >= playerInvStart) { // Transferring from player inventory or hotbar
                // Menu slot 0 is the bread slot, 1-6 the ingredient slots, 7-10 the condiment slots
                if (ItemTagUtils.isIngredient(newStack)) {
                    // Ranges are end-exclusive menu indices, so 1 to 7 covers exactly the six
                    // ingredient slots.
                    if (!this.moveItemStackTo(originalStack, 1, 7, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (ItemTagUtils.isCondiment(newStack)) {
                    if (!this.moveItemStackTo(originalStack, 7, 11, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (newStack.is(Items.BREAD)) {
                    if (!this.moveItemStackTo(originalStack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else {
                    // If the item fits no table group, it moves between main inventory (menu
                    // 12-38) and hotbar (menu 39-47): a source below 39 goes to the hotbar, and
                    // otherwise to the main inventory.
                    if (slotIndex < playerInvStart + 27) { // Player main inventory slot to hotbar slot
                        if (!this.moveItemStackTo(originalStack, playerInvStart + 27, playerHotbarEnd, false)) {
                            return ItemStack.EMPTY;
                        }
                    } // Player hotbar slot to main inventory slot
                    else if (!this.moveItemStackTo(originalStack, playerInvStart, playerInvStart + 27, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }

            // moveItemStackTo shrinks originalStack in place. An emptied source slot is cleared,
            // and a partly moved one is marked changed.
            if (originalStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // If the count is unchanged, nothing moved, and EMPTY tells the caller to stop.
            if (originalStack.getCount() == newStack.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu is valid only while the block at the stored position is still a picnic table
        // and the level still holds this same block entity there.
        if (this.inventory instanceof PicnicTableBlockEntity blockEntity) {
            Level world = blockEntity.getLevel();
            BlockPos pos = blockEntity.getBlockPos();
            if (world != null && world.getBlockState(pos).getBlock() instanceof PicnicTableBlock) {
                if (world.getBlockEntity(pos) != blockEntity) {
                    return false;
                } else if (!world.isClientSide) {
                    // Server is authoritative: only registered interacting players keep the menu open.
                    return blockEntity.interactingPlayers.contains(player.getUUID());
                }
                // On the client side, passing the block checks is enough.
                return true;
            } else {
                return false;
            }
        }
        // Fallback if the inventory is not a PicnicTableBlockEntity
        return inventory.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        // The server alone unregisters the player and returns items, so the stacks are handed out
        // once.
        if (this.inventory instanceof PicnicTableBlockEntity blockEntity) {
            if (!player.level().isClientSide()) {
                Level world = blockEntity.getLevel();
                if (world != null) { // Ensure world is not null
                    blockEntity.removeInteractingPlayer(player.getUUID());

                    // Give the items left in the input slots (0-10) back to the player; slot 11 is the output
                    for (int i = 0; i < 11; ++i) {
                        // Each non-empty stack is cleared from the table before it is given, so it
                        // cannot stay in both places; whatever does not fit in the inventory is
                        // dropped at the player.
                        ItemStack stackInSlot = blockEntity.getItem(i);
                        if (!stackInSlot.isEmpty()) {
                            blockEntity.setItem(i, ItemStack.EMPTY);
                            if (!player.getInventory().add(stackInSlot)) {
                                player.drop(stackInSlot, false);
                            }
                        }
                    }
                }
            }
        }
        super.removed(player);
    }
}
