package de.elsaria.wtmi.net;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.blockentities.PicnicTableBlockEntity;
import de.elsaria.wtmi.client.screen.SandwichScreen;
import de.elsaria.wtmi.client.screen.SandwichScreenHandler;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/**
 * Registers receivers for both directions. Every handler is queued through the context so it runs
 * on the game thread, not the network thread.
 */
public class WtmiNetworking {

    public static void registerPackets() {

        // Only the sender's currently open menu decides what happens. Stale or misdirected packets
        // just log a warning.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, CreateSandwichPacket.ID, CreateSandwichPacket.CODEC,
                (CreateSandwichPacket payload, NetworkManager.PacketContext context) -> {
                    // Ensure runs on the correct thread
                    context.queue(() -> handlePrimaryAction(context.getPlayer()));
                }
        );

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, TakeSandwichPacket.ID, TakeSandwichPacket.CODEC,
                (TakeSandwichPacket payload, NetworkManager.PacketContext context) -> {
                    context.queue(() -> {
                        handleTakeSandwich(context.getPlayer());
                    });
                }
        );

        NetworkManager.registerReceiver(NetworkManager.Side.S2C, UpdatePicnicGuiStatePacket.ID, UpdatePicnicGuiStatePacket.CODEC,
                (UpdatePicnicGuiStatePacket payload, NetworkManager.PacketContext context) -> {
                    // Ensure runs on the main client thread
                    context.queue(() -> handleUpdateGuiState(payload));
                }
        );
    }

    // --- Handler Logic (Server-Side) ---

    private static void handlePrimaryAction(Player player) {
        // Check if the player instance is valid and interacting with the correct screen handler
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.containerMenu instanceof SandwichScreenHandler sandwichScreenHandler) {
            // Getting the inventory linked to the screen handler
            Container inventory = sandwichScreenHandler.inventory;
            // Getting the PicnicTableBlockEntity
            if (inventory instanceof PicnicTableBlockEntity be) {
                // Check if the player is the *only* one interacting
                if (be.getInteractingPlayerCount() == 1 && be.interactingPlayers.contains(serverPlayer.getUUID())) {
                    // Single player mode: Attempt to craft immediately
                    be.craftSandwichForSinglePlayer(serverPlayer);
                } else {
                    // Multiplayer mode: Toggle ready state
                    be.togglePlayerReady(serverPlayer);
                }
            }
            else {
                // Log if the inventory is not the expected one
                Wtmi.LOGGER.warn("Player {} triggered primary action, but inventory is not a PicnicTableBlockEntity: {}",
                        player.getName().getString(), inventory.getClass().getName());
            }
        } else {
            // Log if packet received from an unexpected player state
            Wtmi.LOGGER.warn("Received Primary Action packet from {} with unexpected screen handler: {}",
                    player != null ? player.getName().getString() : "null player",
                    player != null && player.containerMenu != null ? player.containerMenu.getClass().getName() : "null handler");
        }
    }

    private static void handleTakeSandwich(Player player) {
        // Does nothing unless the sender still has a sandwich menu open.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.containerMenu instanceof SandwichScreenHandler sandwichScreenHandler) {
            // Force a broadcast of changes to sync the container with the client
            sandwichScreenHandler.broadcastChanges();
        }
    }

    // --- Handler Logic (Client-Side) ---

    private static void handleUpdateGuiState(UpdatePicnicGuiStatePacket payload) {
        Minecraft client = Minecraft.getInstance();
        // Check if the current screen is the SandwichScreen. A client's menu holds a plain container,
        // so the block position can only be checked where the menu holds the table itself.
        if (client.screen instanceof SandwichScreen sandwichScreen &&
                (!(sandwichScreen.getHandler().inventory instanceof PicnicTableBlockEntity be) ||
                be.getBlockPos().equals(payload.pos()))) {
            // Update the screen with the received state
            sandwichScreen.updateState(payload.readyCount(), payload.totalCount(), payload.countdownValue());
        }
    }
}
