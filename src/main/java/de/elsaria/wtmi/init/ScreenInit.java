package de.elsaria.wtmi.init;

import de.elsaria.wtmi.client.screen.SandwichScreenHandler;
import de.elsaria.wtmi.platform.RegistryHelper;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/**
 * Handles the registration of all menu screens for the sandwich mod.
 */
public class ScreenInit {

    // Registering a new MenuType for the Sandwich's Screen Handler
    public static final MenuType<SandwichScreenHandler> SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE =
            new MenuType<>(SandwichScreenHandler::new, FeatureFlags.VANILLA_SET);

    // Links the MenuType of the Sandwich Screen Handler
    static {
        // Runs once, when the class is first touched, and init() exists to trigger that. The menu
        // type is enabled under the vanilla feature set.
        RegistryHelper.registerScreenHandlerType("sandwich_table_screen_handler", SANDWICH_SCREEN_HANDLER_SCREEN_HANDLER_TYPE);
    }

    // Initializes the screen handlers for the mod
    public static void init() {

    }
}
