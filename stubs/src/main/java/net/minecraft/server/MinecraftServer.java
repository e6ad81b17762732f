// Stand-in for Minecraft's MinecraftServer: one level, the player list and the server tick. The
// Architectury events that its platform side hooks into the game's tick are fired here.
package net.minecraft.server;

import dev.architectury.event.events.common.TickEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** One game tick: the level, then the post-tick listeners. */
    public void tickServer() {
        overworld.tick();
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    /** Runs a task on the server thread; the stand-in has only one thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
