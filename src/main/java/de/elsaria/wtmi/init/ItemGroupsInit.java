package de.elsaria.wtmi.init;

import de.elsaria.wtmi.platform.RegistryHelper;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Handles the initialization of custom item groups for the sandwich mod.
 */
public class ItemGroupsInit {

    // Resource keys for the custom item groups
    public static final ResourceKey<CreativeModeTab> CONDIMENTS_ITEMS_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("wtmi", "wtmi_condiments_tab"));

    public static final ResourceKey<CreativeModeTab> INGREDIENTS_ITEMS_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("wtmi", "wtmi_ingredients_tab"));

    public static final ResourceKey<CreativeModeTab> PICNIC_TABLE_ITEMS_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("wtmi", "wtmi_picnic_table_tab"));

    // Initializes and registers the custom item groups in the creative menu.
    public static void init() {
        // Each tab's id string repeats its key path, so keep both in step when renaming. The icon
        // items come from ItemsInit and must be registered before the tabs are shown.
        RegistryHelper.registerItemGroup(CONDIMENTS_ITEMS_TAB, "wtmi_condiments_tab", "Condiments", ItemsInit.CONDIMENT_BITTER_HERBA_MYSTICA);

        RegistryHelper.registerItemGroup(INGREDIENTS_ITEMS_TAB, "wtmi_ingredients_tab", "Ingredients", ItemsInit.INGREDIENT_CHEESE);

        RegistryHelper.registerItemGroup(PICNIC_TABLE_ITEMS_TAB, "wtmi_picnic_table_tab", "Picnic Tables", ItemsInit.OAK_SANDWICH_TABLE_ITEM);
    }
}
