/*
 * Client-only registration: the annotation subscribes these static methods to the mod bus on the
 * physical client alone, where the sandwich menu type is bound to its screen.
 */
package de.elsaria.wtmi.neoforge.client;

import de.elsaria.wtmi.client.screen.SandwichScreen;
import de.elsaria.wtmi.init.ScreenInit;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "wtmi", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WtmiNeoForgeClient {
    @SubscribeEvent
    public static void clientInit(FMLClientSetupEvent event) {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Opening this menu type on the client then builds a SandwichScreen.
        event.register(ScreenInit.SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE, SandwichScreen::new);
    }
}
