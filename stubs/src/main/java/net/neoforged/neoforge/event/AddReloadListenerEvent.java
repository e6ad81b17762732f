// Stand-in for NeoForge's AddReloadListenerEvent: data pack reload listeners may be added (none are kept here).
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
}
