/*
 * NeoForge entry point for the wtmi mod. Its constructor runs shared initialisation, attaches each
 * registry holder in RegistryHelperImpl to the mod bus, and hooks lifecycle and game events.
 * Common setup then queues post-initialisation and villager trade registration onto the main
 * thread. Creative tab building fills each tab from the items collected in
 * RegistryHelperImpl.ITEMS_TO_ADD.
 */
package de.elsaria.wtmi.neoforge;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.init.VillagerProfessionsInit;
import de.elsaria.wtmi.platform.neoforge.RegistryHelperImpl;

import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("wtmi")
public final class WtmiNeoForge {
    public WtmiNeoForge(IEventBus modEventBus) {
        Wtmi.init();

        // These must be attached in the constructor, while the mod bus still collects listeners,
        // so their entries exist when registration fires.
        RegistryHelperImpl.BLOCKS.register(modEventBus);
        RegistryHelperImpl.ITEMS.register(modEventBus);
        RegistryHelperImpl.TILE_ENTITIES.register(modEventBus);
        RegistryHelperImpl.CREATIVE_TABS.register(modEventBus);
        RegistryHelperImpl.MENUS.register(modEventBus);
        RegistryHelperImpl.POINT_OF_INTEREST_TYPES.register(modEventBus);
        RegistryHelperImpl.VILLAGER_PROFESSIONS.register(modEventBus);
        RegistryHelperImpl.STATUS_EFFECTS.register(modEventBus);

        modEventBus.addListener(this::registerCreativeTabs);
        modEventBus.addListener(WtmiNeoForge::onCommonSetup);
        modEventBus.addListener(WtmiNeoForge::addItemsToTabs);

        // Server start and reload-listener events are game events, so they go on the NeoForge game
        // bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(WtmiNeoForge::onServerAboutToStart);
        NeoForge.EVENT_BUS.addListener(WtmiNeoForge::onRegisterResourceReloader);
    }

    private void registerCreativeTabs(RegisterEvent event) {}

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves both calls to the main thread, since common setup handlers run in
        // parallel across mods; post-initialisation is queued before trade registration.
        event.enqueueWork(Wtmi::postInit);
        event.enqueueWork(VillagerProfessionsInit::registerTrades);
    }

    public static void addItemsToTabs(BuildCreativeModeTabContentsEvent event) {
        RegistryHelperImpl.ITEMS_TO_ADD.forEach((itemGroup, items) -> {
            // Tab keys are compared by reference; each matching entry adds default stacks of its
            // items to both the tab and the search tab.
            if (event.getTabKey() == itemGroup) {
                items.forEach(item -> event.accept(item.getDefaultInstance(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));
            }
        });
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {}

    @SubscribeEvent
    public static void onRegisterResourceReloader(AddReloadListenerEvent event) {}
}
