package de.elsaria.wtmi.blockentities;

import de.elsaria.wtmi.client.screen.SandwichScreenHandler;
import de.elsaria.wtmi.init.BlockEntitesInit;
import de.elsaria.wtmi.net.UpdatePicnicGuiStatePacket;
import de.elsaria.wtmi.util.ImplementedInventory;
import de.elsaria.wtmi.util.ItemTagUtils;
import de.elsaria.wtmi.util.SandwichUtil;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class PicnicTableBlockEntity extends BlockEntity implements MenuProvider, ImplementedInventory {
    
    /**
     * Slots 0-10 hold inputs and slot 11 holds the output. Only the output is saved.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(12, ItemStack.EMPTY);
    
    private Component customName;
    /**
     * The limit is enforced only in createMenu, and only for players not yet listed.
     */
    public static final int MAX_INTERACTING_PLAYERS = 6;
    
    // --- Countdown Sync State ---
    public final Set<UUID> interactingPlayers = new HashSet<>();
    /**
     * This is always a subset of interactingPlayers: only interacting players can ready up, and
     * leaving removes both entries. Neither set is saved.
     */
    public final Set<UUID> readyPlayers = new HashSet<>();
    public boolean countdownActive = false;
    public int countdownTicks = 0;
    /**
     * Set when a player's menu is built: the state sent then reaches no open screen yet, so the
     * next tick sends it once more.
     */
    private boolean syncOnNextTick = false;
    /**
     * 60 ticks is 3 seconds at 20 ticks per second.
     */
    private static final int COUNTDOWN_START_TICKS = 60; // Ticks (e.g., 3 seconds)
    
    /**
     * This holds a single placeholder value: reads always return 0 and writes are ignored. GUI
     * state travels in UpdatePicnicGuiStatePacket instead.
     */
    public final ContainerData propertyDelegate = new ContainerData() {
        @Override
        public int get(int index) {
            return 0;
        }
        
        @Override
        public void set(int index, int value) {
        }
        
        @Override
        public int getCount() {
            return 1;
        }
    };
    
    public PicnicTableBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntitesInit.SANDWICH_TABLE_BLOCK_ENTITY.get(), pos, state);
    }
    
    // --- Player/State Management Methods ---
    
    // Called when a player opens the GUI
    public void addInteractingPlayer(Player player) {
        // Player sets change only on the server. Clients learn the counts from the sync packet.
        if (this.level == null || this.level.isClientSide) return; // Ensure only server modifies state
        if (interactingPlayers.add(player.getUUID())) {
            stopCountdownInternal(); // A newcomer is not ready yet, so a running countdown stops
        }
        syncStateToClients(); // Sync state including the new player
        setChanged();
    }
    
    // Removes a player that closed the GUI
    public void removeInteractingPlayer(UUID playerUuid) {
        if (this.level == null || this.level.isClientSide) return;
        // The ready entry is dropped even for a UUID that was not interacting. Syncing and marking
        // dirty happen only if the player was actually interacting.
        boolean wasInteracting = interactingPlayers.remove(playerUuid);
        readyPlayers.remove(playerUuid); // Ensure ready state is also removed
        if (wasInteracting) {
            if (interactingPlayers.isEmpty()) {
                resetReadyStateInternal(); // Also stops countdown if the last player left
            } else {
                // The countdown is not restarted even if everyone still at the table is ready. It
                // starts again only when a player toggles to ready.
                if (this.countdownActive) {
                    stopCountdownInternal(); // Stop countdown if player leaves mid-countdown
                }
                syncStateToClients();
            }
            setChanged();
        }
    }
    
    // Toggles the ready state of an interacting player
    public void togglePlayerReady(Player player) {
        // Rejecting players outside interactingPlayers keeps readyPlayers a subset of it, which
        // checkIfAllReady relies on.
        if (this.level == null || this.level.isClientSide || !interactingPlayers.contains(player.getUUID())) {
            return; // Ignore requests from clients or players not actually interacting
        }
        UUID playerUuid = player.getUUID();
        if (readyPlayers.contains(playerUuid)) {
            readyPlayers.remove(playerUuid);
            if (this.countdownActive) { // If countdown was active and someone un-readied
                stopCountdownInternal();
            }
        } else {
            readyPlayers.add(playerUuid);
            checkIfAllReady();
        }
        syncStateToClients(); // Always sync after a ready state toggle
        setChanged();
    }
    
    // Checks ready state and starts countdown if all are ready
    private void checkIfAllReady() {
        // Because readyPlayers is a subset, equal sizes mean every interacting player is ready,
        // for example 3 of 3.
        if (!this.level.isClientSide && !interactingPlayers.isEmpty() && readyPlayers.size() == interactingPlayers.size()) {
            startCountdownInternal();
        }
    }
    
    private void startCountdownInternal() {
        // Starting again leaves a running countdown's remaining ticks untouched.
        if (!countdownActive) {
            countdownActive = true;
            countdownTicks = COUNTDOWN_START_TICKS;
        }
    }
    
    private void stopCountdownInternal() {
        if (countdownActive) {
            countdownActive = false;
            countdownTicks = 0;
        }
    }
    
    /**
     * interactingPlayers is kept, so players stay at the table and must ready up again.
     */
    private void resetReadyStateInternal() {
        readyPlayers.clear();
        countdownActive = false;
        countdownTicks = 0;
    }
    
    // --- Tick Logic ---
    
    public static void tick(Level world, BlockPos pos, BlockState state, PicnicTableBlockEntity be) {
        if (world.isClientSide) return; // Only run on server
        boolean stateChanged = false;
        if (be.syncOnNextTick) {
            be.syncOnNextTick = false;
            stateChanged = true;
        }
        // This runs once per server tick. Starting from 60, the decrement passes 40 and 20, which
        // are synced, and reaches 0 on the 60th tick, when crafting fires. Clients therefore see
        // 3, 2, 1 and then the inactive value.
        if (be.countdownActive) {
            be.countdownTicks--;
            if (be.countdownTicks <= 0) {
                // --- Countdown Finished ---
                be.countdownActive = false;
                be.createSandwichAndConsumeIngredients();
                stateChanged = true;
            } else if (be.countdownTicks % 20 == 0) {
                // Sync ticks down ONCE per second to reduce packet spam
                stateChanged = true;
            }
            be.setChanged(); // Mark block entity as changed while the countdown runs
        }
        if (stateChanged) {
            be.syncStateToClients();
        }
    }
    
    // Method for crafting with a single player
    public void craftSandwichForSinglePlayer(ServerPlayer player) {
        if (this.level == null || this.level.isClientSide) return;
        if (!interactingPlayers.contains(player.getUUID())) return; // Ensure player is interacting
        List<Container> inventoriesToProcess = new ArrayList<>();
        inventoriesToProcess.add(this); // Just this block's inventory
        // The result slot is the one this class saves as the output item.
        boolean success = SandwichUtil.processSandwichCrafting(inventoriesToProcess, SandwichUtil.RESULT_SLOT_INDEX, 1); // Pass 1 as player count
        if (success) {
            this.level.playSound(null, this.worldPosition, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 0.5f, 1.0f);
            this.setChanged();
            player.containerMenu.broadcastChanges();
        } else {
            this.setChanged();
        }
    }
    
    // Handles INTERNAL crafting logic and consumption
    public void createSandwichAndConsumeIngredients() {
        // Any invalid state at the end of the countdown clears the ready flags, so the table does
        // not stay half-ready.
        if (this.level == null || this.level.isClientSide || readyPlayers.isEmpty() || interactingPlayers.isEmpty()) {
            resetReadyStateInternal(); // Ensure reset on error
            syncStateToClients();
            return;
        }
        
        ServerLevel serverWorld = (ServerLevel) this.level;
        List<Container> inventoriesToProcess = new ArrayList<>();
        List<UUID> validReadyPlayers = new ArrayList<>();
        
        // Filter ready players who are still interacting
        for (UUID playerUuid : readyPlayers) {
            // Players who logged off or are no longer interacting do not count. For example, 3
            // ready players with one offline craft with a count of 2.
            ServerPlayer player = serverWorld.getServer().getPlayerList().getPlayer(playerUuid);
            if (player != null && interactingPlayers.contains(playerUuid))
                validReadyPlayers.add(playerUuid);
        }
        
        // Nobody is left to craft for, so the table resets instead of crafting with a count of 0.
        if (validReadyPlayers.isEmpty()) {
            resetReadyStateInternal(); // Use internal reset
            syncStateToClients();
            return;
        }
        
        inventoriesToProcess.add(this);
        int playerCountForCrafting = validReadyPlayers.size();
        
        boolean success = SandwichUtil.processSandwichCrafting(inventoriesToProcess, SandwichUtil.RESULT_SLOT_INDEX, playerCountForCrafting);
        
        // Ready flags are cleared whether or not crafting succeeded. interactingPlayers is kept,
        // so each player must ready up again for the next sandwich.
        if (success) {
            this.level.playSound(null, this.worldPosition, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, SoundSource.BLOCKS, 1.0f, 1.0f);
            // Clear ready state AFTER successful crafting
            readyPlayers.clear();
        } else {
            // If crafting failed, still clear ready state as the countdown is over
            readyPlayers.clear();
        }
        // Always sync state after an attempt
        syncStateToClients();
        this.setChanged();
    }
    
    // --- Sync Logic (uses Architectury) ---
    
    private void syncStateToClients() {
        // With nobody interacting there is no recipient, so nothing is sent.
        if (this.level == null || this.level.isClientSide || interactingPlayers.isEmpty()) return; // Only sync from server if someone is watching
        
        int ready = readyPlayers.size();
        int total = interactingPlayers.size();
        int countdownValue = -1; // Default to inactive
        
        if (countdownActive) {
            // Ensure countdown seconds are non-negative
            countdownValue = Math.max(0, (int) Math.ceil(countdownTicks / 20.0));
        }
        
        UpdatePicnicGuiStatePacket packet = new UpdatePicnicGuiStatePacket(worldPosition, ready, total, countdownValue);
        
        // Send to all players currently interacting
        for (UUID playerUuid : interactingPlayers) {
            // Offline players are skipped but stay in interactingPlayers until removed.
            ServerPlayer player = this.level.getServer().getPlayerList().getPlayer(playerUuid);
            if (player != null)
                NetworkManager.sendToPlayer(player, packet);
        }
    }
    
    // --- Standard Inventory/Menu/NBT Methods ---
    
    public void setCustomName(Component name) {
        this.customName = name;
    }
    
    public Component getDisplayName() {
        return customName != null ? customName : Component.translatable("container.picnic_table");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // Client-side calls skip the bookkeeping and just build the menu. The null return refuses
        // only newcomers once MAX_INTERACTING_PLAYERS is reached; a player already listed can
        // reopen it.
        if (!level.isClientSide) { // Server-side logic
            if (!this.interactingPlayers.contains(player.getUUID())) {
                if (this.interactingPlayers.size() >= MAX_INTERACTING_PLAYERS) {
                    player.displayClientMessage(
                        Component.translatable("message.wtmi.picnictable.is_full"), true);
                    return null;
                }
                // Add player if they are new AND space available
                this.addInteractingPlayer(player);
            } else {
                // Player already in list, just sync the current state
                this.syncStateToClients();
            }
            this.syncOnNextTick = true;
        }
        return new SandwichScreenHandler(syncId, playerInventory, this, this.propertyDelegate);
    }
    
    @Override
    public NonNullList<ItemStack> getItems() {
        return inventory;
    }
    
    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        // Only the output slot is written. Inputs in slots 0-10 are not saved.
        ItemStack outputStack = inventory.get(SandwichUtil.RESULT_SLOT_INDEX);
        if (!outputStack.isEmpty()) {
            CompoundTag outputNbt = new CompoundTag();
            outputStack.save(registryLookup, outputNbt);
            nbt.put("OutputItem", outputNbt);
        }
        if (this.customName != null)
            nbt.putString("CustomName", Component.Serializer.toJson(this.customName, registryLookup));
        // We do NOT save interactingPlayers, readyPlayers, or countdownActive/Ticks.
        
    }
    
    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        // ALWAYS clear player state on load
        interactingPlayers.clear();
        readyPlayers.clear();
        countdownActive = false;
        countdownTicks = 0;
        
        // --- Load Output Item ---
        inventory.set(SandwichUtil.RESULT_SLOT_INDEX, ItemStack.EMPTY);
        // If the stored stack cannot be parsed, the output slot stays empty.
        if (nbt.contains("OutputItem", Tag.TAG_COMPOUND)) {
            ItemStack.parse(registryLookup, nbt.getCompound("OutputItem")).ifPresent(itemStack -> inventory.set(SandwichUtil.RESULT_SLOT_INDEX, itemStack));
        }
        // --- Reset Input Slots ---
        for (int i = 0; i < 11; i++)
            inventory.set(i, ItemStack.EMPTY);
        if (nbt.contains("CustomName", Tag.TAG_STRING)) {
            this.customName = Component.Serializer.fromJson(nbt.getString("CustomName"), registryLookup);
        }
        
    }
    
    @Nullable
    public ClientboundBlockEntityDataPacket toUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // Clients receive the same data as the save: the output item and the custom name.
        return saveWithoutMetadata(registryLookup);
    }
    
    @Override
    public void setItem(int slot, ItemStack stack) {
        // Apply logic directly for Picnic Table: Force input count to 1 if relevant
        if (slot < 10) { // Hard-coded limit for PicnicTable (slots 0-9)
            if (ItemTagUtils.isIngredient(stack) || ItemTagUtils.isCondiment(stack)) {
                stack.setCount(1);
            }
        }
        ImplementedInventory.super.setItem(slot, stack);
        if (!level.isClientSide) {
            setChanged();
        }
    }
    
    /**
     * Player and countdown state is left unchanged.
     */
    @Override public void clearContent() {
        // Clear slots 0-10, then the output slot
        for (int i = 0; i < 11; i++) { // Hard-coded limit
            inventory.set(i, ItemStack.EMPTY);
        }
        inventory.set(SandwichUtil.RESULT_SLOT_INDEX, ItemStack.EMPTY);
        if (!level.isClientSide) {
            setChanged();
        }
    }
    
    // Getter for the number of players currently interacting
    public int getInteractingPlayerCount() {
        return interactingPlayers.size();
    }
    
    @Override
    public @Nullable Packet getUpdatePacket() {
        return toUpdatePacket();
    }
    
}
