/*
 * Common registration facade: each static method carries Architectury's @ExpectPlatform, which
 * replaces its body at build time with a call to the same-named method on the platform's
 * RegistryHelperImpl, and the bodies here already forward to the NeoForge one. Blocks, block
 * entities, items, points of interest, professions and effects are passed and returned as
 * Suppliers, so the object is built by the supplier rather than at the call.
 */
package de.elsaria.wtmi.platform;

import de.elsaria.wtmi.platform.neoforge.RegistryHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class RegistryHelper {
    @ExpectPlatform
    public static <T extends Block> Supplier<T> registerBlock(String name, Supplier<T> block) {
        return RegistryHelperImpl.registerBlock(name, block);
    }

    @ExpectPlatform
    public static <T extends BlockEntityType<?>> Supplier<T> registerBlockEntity(String name, Supplier<T> blockEntity) {
        return RegistryHelperImpl.registerBlockEntity(name, blockEntity);
    }

    /**
     * Takes the tab's key plus a name, a literal name and the icon item supplier, and returns
     * nothing, so callers refer to the tab by the key they passed.
     */
    @ExpectPlatform
    public static void registerItemGroup(ResourceKey<CreativeModeTab> registryKey, String name, String literalName, Supplier<Item> item) {
        RegistryHelperImpl.registerItemGroup(registryKey, name, literalName, item);
    }

    @ExpectPlatform
    public static <T extends Item> Supplier<T> registerItem(String name, Supplier<T> item) {
        return RegistryHelperImpl.registerItem(name, item);
    }

    @ExpectPlatform
    public static void addToItemGroup(ResourceKey<CreativeModeTab> itemGroup, Item item) {
        RegistryHelperImpl.addToItemGroup(itemGroup, item);
    }

    /**
     * Unlike the other registrations, this takes an already built menu type and returns nothing,
     * so callers keep their own reference.
     */
    @ExpectPlatform
    public static void registerScreenHandlerType(String name, MenuType<?> screenHandlerType) {
        RegistryHelperImpl.registerScreenHandlerType(name, screenHandlerType);
    }

    @ExpectPlatform
    public static <T extends PoiType> Supplier<T> registerPointOfInterestType(String name, Supplier<T> pointOfInterestType) {
        return RegistryHelperImpl.registerPointOfInterestType(name, pointOfInterestType);
    }

    @ExpectPlatform
    public static <T extends VillagerProfession> Supplier<T> registerVillagerProfession(String name, Supplier<T> villagerProfession) {
        return RegistryHelperImpl.registerVillagerProfession(name, villagerProfession);
    }

    @ExpectPlatform
    public static <T extends MobEffect> Supplier<T> registerStatusEffect(String name, Supplier<T> statusEffect) {
        return RegistryHelperImpl.registerStatusEffect(name, statusEffect);
    }
}
