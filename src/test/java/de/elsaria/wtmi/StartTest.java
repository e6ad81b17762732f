/*
 * Starts the shared test server once and checks what the mod put into the game's registries. It
 * checks how many entries carry the wtmi namespace in each registry and the exact ids where only
 * one is expected. It also checks the contents of three creative tabs and the config file written
 * on start. A second test checks that every wtmi item, block and effect has a translation and that
 * two of them resolve to the expected English names.
 */
package de.elsaria.wtmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.init.BlockEntitesInit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * TestHost.server() keeps the server it started, so test classes that share it start the mod
     * only once.
     */
    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    /**
     * Only the path part is kept, so ids compare as plain strings such as "cheese".
     */
    private static Set<String> wtmiIds(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("wtmi"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
    }

    private static List<String> tabItems(String tab) {
        CreativeModeTab creativeTab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("wtmi", tab));
        // Each display stack is reduced to its item's registry path, in the tab's display order.
        return creativeTab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
    }

    @Test
    void startRegistersEverythingAndWritesTheDefaultConfig() throws Exception {
        assertEquals(69, wtmiIds(BuiltInRegistries.ITEM).size());
        assertEquals(12, wtmiIds(BuiltInRegistries.BLOCK).size());
        assertEquals(Set.of("picnic_table_block_entity"), wtmiIds(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        // The sandwich table block entity type accepts 11 blocks, the same number as the items
        // asserted for the picnic table tab below.
        assertEquals(11, BlockEntitesInit.SANDWICH_TABLE_BLOCK_ENTITY.get().getValidBlocks().size());
        Set<String> effects = wtmiIds(BuiltInRegistries.MOB_EFFECT);
        assertEquals(180, effects.size());
        for (PowerType power : PowerType.values()) {
            for (ElementType element : ElementType.values()) {
                // Each power and element pair must have its own effect named power_element in
                // lower case; a power named CATCHING_POWER with the element FLYING gives
                // catching_power_flying.
                assertTrue(effects.contains(power.name().toLowerCase() + "_" + element.name().toLowerCase()));
            }
        }
        assertEquals(Set.of("sandwich_table_screen_handler"), wtmiIds(BuiltInRegistries.MENU));
        assertEquals(12, wtmiIds(BuiltInRegistries.POINT_OF_INTEREST_TYPE).size());
        assertEquals(Set.of("sandwich_maker"), wtmiIds(BuiltInRegistries.VILLAGER_PROFESSION));

        List<String> ingredients = tabItems("wtmi_ingredients_tab");
        assertEquals(35, ingredients.size());
        assertTrue(ingredients.contains("cheese"));
        List<String> condiments = tabItems("wtmi_condiments_tab");
        assertEquals(22, condiments.size());
        assertTrue(condiments.contains("bitter_herba_mystica"));
        List<String> tables = tabItems("wtmi_picnic_table_tab");
        assertEquals(11, tables.size());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("wtmi", "wtmi_picnic_table_tab"))
                .getDisplayItems().stream().allMatch(stack -> stack.getItem() instanceof BlockItem));

        Path config = FMLPaths.CONFIGDIR.get().resolve("wtmi/config.toml");
        // Only the default line is looked for, so other settings in the file do not affect the
        // check.
        assertTrue(Files.readString(config).contains("maxConcurrentSandwichEffects = 3"));
    }

    @Test
    void everyItemBlockAndEffectHasAName() {
        List<String> keys = new ArrayList<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            keys.add(BuiltInRegistries.ITEM.get(id).getDescriptionId());
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            keys.add(BuiltInRegistries.BLOCK.get(id).getDescriptionId());
        }
        for (ResourceLocation id : BuiltInRegistries.MOB_EFFECT.keySet()) {
            keys.add(BuiltInRegistries.MOB_EFFECT.get(id).getDescriptionId());
        }
        // Description ids of wtmi entries take the form kind.wtmi.path, such as item.wtmi.cheese,
        // which separates them from the game's own.
        List<String> wtmiKeys = keys.stream().filter(key -> key.contains(".wtmi.")).toList();
        // 69 items + 12 blocks + 180 effects = 261 keys, the counts from the first test, so every
        // wtmi entry's key must carry the namespace.
        assertEquals(69 + 12 + 180, wtmiKeys.size());
        // Comparing against an empty list makes a failure print every untranslated key rather than
        // only the first.
        assertEquals(List.of(), wtmiKeys.stream().filter(key -> !Language.getInstance().has(key)).toList());
        assertEquals("Sweet Herba Mystica", new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wtmi", "sweet_herba_mystica"))).getHoverName().getString());
        assertEquals("Catching Power: Flying", BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.fromNamespaceAndPath("wtmi", "catching_power_flying")).getDisplayName().getString());
    }
}
