/*
 * On the client, passes ScreenInit.SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE to
 * class_3929.method_17542, with the SandwichScreen constructor as the factory that builds the
 * screen.
 */
package de.elsaria.wtmi.fabric.client;

import de.elsaria.wtmi.client.screen.SandwichScreen;
import de.elsaria.wtmi.init.ScreenInit;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_3929;

@SuppressWarnings("unused")
public final class WtmiFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ScreenInit.SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE, SandwichScreen::new);
    }
}
