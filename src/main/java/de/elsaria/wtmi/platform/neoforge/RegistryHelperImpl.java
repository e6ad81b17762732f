/*
 * Collects the mod's blocks, items, block entity types, creative tabs, menus, point-of-interest
 * types, villager professions and mob effects into one DeferredRegister per registry, all under
 * Wtmi.MOD_ID. Callers pass suppliers, so the objects are built when the register is filled rather
 * than when the method is called. Most methods hand back the register's holder as a Supplier.
 * Creative tab contents are not registered at all: they are gathered in ITEMS_TO_ADD for a later
 * step to apply.
 */
package de.elsaria.wtmi.platform.neoforge;

import de.elsaria.wtmi.Wtmi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge registration helpers. Each register method queues its value under the "wtmi" namespace
 * in a DeferredRegister and returns the holder, which resolves once WtmiNeoForge has attached the
 * register to the mod bus and the registry event has fired.
 */
public class RegistryHelperImpl {
    /**
     * These registers are created when the class loads and take entries only until they are
     * attached and their registry event has run, so register calls belong to mod construction.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, Wtmi.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, Wtmi.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Wtmi.MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Wtmi.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, Wtmi.MOD_ID);
    public static final DeferredRegister<PoiType> POINT_OF_INTEREST_TYPES = DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, Wtmi.MOD_ID);
    public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, Wtmi.MOD_ID);
    public static final DeferredRegister<MobEffect> STATUS_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, Wtmi.MOD_ID);

    /**
     * Items queued per creative tab; WtmiNeoForge.addItemsToTabs hands them to the tab when its
     * contents are built.
     */
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> ITEMS_TO_ADD = new HashMap<>();

    /**
     * The block supplier is not called here; the register calls it when it is filled.
     */
    public static <T extends Block> Supplier<T> registerBlock(String name, Supplier<T> block) {
        return BLOCKS.register(name, block);
    }

    public static <T extends BlockEntityType<?>> Supplier<T> registerBlockEntity(String name, Supplier<T> blockEntity) {
        return TILE_ENTITIES.register(name, blockEntity);
    }

    /**
     * Nothing is returned, and literalName becomes the title as plain text rather than a
     * translation key, while name only sets the tab's registry path.
     */
    public static void registerItemGroup(ResourceKey<CreativeModeTab> registryKey, String name, String literalName, Supplier<Item> item) {
        // The icon stack is built lazily, so item.get() is only called when the tab asks for its icon.
        CREATIVE_TABS.register(name, () -> CreativeModeTab.builder()
                .title(Component.literal(literalName))
                .icon(() -> new ItemStack(item.get()))
                .build());
    }

    public static <T extends Item> Supplier<T> registerItem(String name, Supplier<T> item) {
        return ITEMS.register(name, item);
    }

    public static void addToItemGroup(ResourceKey<CreativeModeTab> itemGroup, Item item) {
        // computeIfAbsent creates a tab's list on its first item; the list keeps the order of
        // calls, and adding the same item twice lists it twice.
        ITEMS_TO_ADD.computeIfAbsent(itemGroup, key -> new ArrayList<>()).add(item);
    }

    public static void registerScreenHandlerType(String name, MenuType<?> screenHandlerType) {
        // The menu type is already built, so the supplier only returns that instance; no holder
        // comes back, so callers must keep their own reference.
        MENUS.register(name, () -> screenHandlerType);
    }

    public static <T extends PoiType> Supplier<T> registerPointOfInterestType(String name, Supplier<T> pointOfInterestType) {
        return POINT_OF_INTEREST_TYPES.register(name, pointOfInterestType);
    }

    public static <T extends VillagerProfession> Supplier<T> registerVillagerProfession(String name, Supplier<T> villagerProfession) {
        return VILLAGER_PROFESSIONS.register(name, villagerProfession);
    }

    public static <T extends MobEffect> Supplier<T> registerStatusEffect(String name, Supplier<T> statusEffect) {
        return STATUS_EFFECTS.register(name, statusEffect);
    }
}
