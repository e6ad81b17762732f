package de.elsaria.wtmi.scratch;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.init.ItemsInit;
import de.elsaria.wtmi.util.SandwichUtil;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class ExploreTest {
    static Item item(String n) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wtmi", n)); }
    static String make(List<String> ings, List<String> conds) {
        SimpleContainer c = new SimpleContainer(12);
        for (int i = 0; i < ings.size(); i++) c.setItem(i, new ItemStack(item(ings.get(i))));
        for (int i = 0; i < conds.size(); i++) c.setItem(6 + i, new ItemStack(item(conds.get(i))));
        c.setItem(10, new ItemStack(Items.BREAD));
        boolean ok = SandwichUtil.processSandwichCrafting(List.of((Container) c), 11, 1);
        if (!ok) return "FAIL";
        return c.getItem(11).get(DataComponents.CUSTOM_DATA).getUnsafe().toString();
    }
    @Test
    void explore() throws Exception {
        TestHost.server();
        List<String> ings = new ArrayList<>(ItemsInit.INGREDIENT_ITEMS.keySet()); ings.add("cheese"); Collections.sort(ings);
        List<String> conds = new ArrayList<>(ItemsInit.CONDIMENT_ITEMS.keySet()); conds.add("bitter_herba_mystica"); Collections.sort(conds);
        StringBuilder sb = new StringBuilder();
        for (String i : ings) sb.append(i).append(" -> ").append(make(List.of(i), List.of())).append('\n');
        for (String c : conds) sb.append("C ").append(c).append(" -> ").append(make(List.of(), List.of(c))).append('\n');
        for (String i : ings) for (String c : conds) sb.append(i).append("+").append(c).append(" -> ").append(make(List.of(i), List.of(c))).append('\n');
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/explore.txt"), sb.toString());
    }
}
