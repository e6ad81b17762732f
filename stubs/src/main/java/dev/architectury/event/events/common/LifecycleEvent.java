// Stand-in for Architectury's LifecycleEvent: the server has started.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    /**
     * Architectury's LifecycleEvent has other events too; only server-started is here.
     */
    Event<ServerState> SERVER_STARTED = EventFactory.createLoop(ServerState.class);

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
