// Stand-in for Minecraft's PlayerList: the players on the server. Leaving fires Architectury's
// PLAYER_QUIT, which its platform side hooks into the game's logout. Cobblemon's part of logging in
// and out is here too: each player gets a PlayerSpawner on the world spawn pool, dropped on leaving.
package net.minecraft.server.players;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().put(player.getUUID(), new PlayerSpawner(player, CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL()));
    }

    public void remove(ServerPlayer player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        player.doCloseContainer();
        players.remove(player);
        CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().remove(player.getUUID());
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
