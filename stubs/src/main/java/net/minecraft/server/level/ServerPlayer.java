// Stand-in for Minecraft's ServerPlayer: the server side of a player. Where the game sends packets
// to the player's client, the stand-in calls the connected client (if any) directly.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** The client this player plays on, or null; stands in for the network connection. */
    public Minecraft client;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setGameMode(GameType gameType) {
        getAbilities().instabuild = gameType == GameType.CREATIVE;
    }

    /**
     * A player tick also sends the open menu's changed slots to the client, and closes the menu
     * once it is no longer valid for the player, as the game does.
     */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    /** Builds the menu on the server; the client then opens the screen registered for its type. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        int containerId = containerCounter;
        Component title = provider.getDisplayName();
        if (client != null) {
            menu.setSynchronizer((slot, stack) -> client.execute(() -> {
                if (client.player.containerMenu.containerId == containerId) {
                    client.player.containerMenu.setItem(slot, stack);
                }
            }));
            client.execute(() -> MenuScreens.create(menu.getType(), client, containerId, title));
        }
        menu.broadcastChanges();
        return OptionalInt.of(containerId);
    }

    /** Closed by the server: the client's screen closes too. */
    @Override
    public void closeContainer() {
        if (client != null) {
            client.execute(client.player::clientSideCloseContainer);
        }
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
