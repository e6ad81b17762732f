// Stand-in for Architectury's TickEvent: the server's post-tick event.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

public interface TickEvent {
    /**
     * Only the post-tick server event; Architectury also has SERVER_PRE and level ticks.
     */
    Event<Server> SERVER_POST = EventFactory.createLoop(Server.class);

    @FunctionalInterface
    interface Server {
        void tick(MinecraftServer server);
    }
}
