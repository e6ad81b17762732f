package de.elsaria.wtmi.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.elsaria.wtmi.TestHost;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tooltip lines of an ingredient and a condiment, as the game asks a stack for them. Within
 * each group (flavors, powers, types) the order is the item's map order, so groups are compared as
 * sets.
 */
class FoodTooltipTest {
    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
        player = TestHost.join("Reader");
    }

    /** The lines after the hover name. */
    private static List<String> itemLines(String path) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wtmi", path));
        List<Component> lines = new ItemStack(item).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL);
        return lines.subList(1, lines.size()).stream().map(Component::getString).toList();
    }

    private static Set<String> group(List<String> lines, int from, int to) {
        return new HashSet<>(lines.subList(from, to));
    }

    @Test
    void anIngredientShowsItsValuesTimesItsPiecesThenThePieces() {
        // Cheese: Sweet 1, Salty 3; Catching, Exp. Point, Item Drop 2, Encounter -2; every type 5; 3 pieces.
        List<String> lines = itemLines("cheese");

        assertEquals(2 + 4 + 18 + 1, lines.size(), lines.toString());
        assertEquals(Set.of("Sweet: 3", "Salty: 9"), group(lines, 0, 2));
        assertEquals(Set.of("Catching Power: 6", "Exp. Point Power: 6", "Item Drop Power: 6", "Encounter Power: -6"), group(lines, 2, 6));
        assertEquals(Set.of("Normal: 15", "Fighting: 15", "Flying: 15", "Poison: 15", "Ground: 15", "Rock: 15",
                "Bug: 15", "Ghost: 15", "Steel: 15", "Fire: 15", "Water: 15", "Grass: 15", "Electric: 15",
                "Psychic: 15", "Ice: 15", "Dragon: 15", "Dark: 15", "Fairy: 15"), group(lines, 6, 24));
        assertEquals("Pieces: 3", lines.get(24));
    }

    @Test
    void aCondimentShowsItsValuesAsTheyAre() {
        // Butter: Sweet 12, Salty 12; Egg -3, Exp. Point 12, Raid 21; Bug 2, Ghost 2.
        List<String> lines = itemLines("butter");

        assertEquals(2 + 3 + 2, lines.size(), lines.toString());
        assertEquals(Set.of("Sweet: 12", "Salty: 12"), group(lines, 0, 2));
        assertEquals(Set.of("Egg Power: -3", "Exp. Point Power: 12", "Raid Power: 21"), group(lines, 2, 5));
        assertEquals(Set.of("Bug: 2", "Ghost: 2"), group(lines, 5, 7));
    }
}
