/*
 * Static Fabric helpers that register the mod's objects with class_2378 into class_7923 fields,
 * each under class_2960.method_60655("wtmi", name), and that call Fabric API for item groups,
 * render layers and block entity renderers. The generic helpers call their factory supplier once,
 * at call time, and return a supplier that only hands back what method_10230 returned. The other
 * helpers return nothing.
 */
package de.elsaria.wtmi.platform.fabric;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3852;
import net.minecraft.class_3917;
import net.minecraft.class_4158;
import net.minecraft.class_5321;
import net.minecraft.class_5614;
import net.minecraft.class_7923;

public class RegistryHelperImpl {
    /**
     * Calls block.get() right away, so the block is built during this call. The returned lambda
     * holds the result of method_10230 and gives that same reference on every get() without
     * running the factory again.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_2248> Supplier<T> registerBlock(String name, Supplier<T> block) {
        T registry = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("wtmi", name), block.get());
        return () -> registry;
    }

    /**
     * Same pattern as registerBlock, but into class_7923.field_41178.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_1792> Supplier<T> registerItem(String name, Supplier<T> item) {
        T registry = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("wtmi", name), item.get());
        return () -> registry;
    }

    /**
     * The group's text comes from literalName through class_2561.method_43470. The icon lambda
     * calls item.get() only when it runs, so the item supplier is not resolved during this call.
     */
    public static void registerItemGroup(class_5321<class_1761> registryKey, String name, String literalName, Supplier<class_1792> item) {
        class_2378.method_39197(class_7923.field_44687, registryKey, FabricItemGroup.builder()
                .method_47321(class_2561.method_43470(literalName))
                .method_47320(() -> new class_1799(item.get()))
                .method_47324()
        );
    }

    /**
     * Registers a listener on Fabric's modifyEntriesEvent for that group, so the item is added
     * only when the event fires. Calling this twice adds two listeners.
     */
    public static void addToItemGroup(class_5321<class_1761> itemGroup, class_1792 item) {
        ItemGroupEvents.modifyEntriesEvent(itemGroup).register(content -> content.method_45420(item.method_7854()));
    }

    /**
     * Same pattern as registerBlock, but for field_41181.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_2591<?>> Supplier<T> registerBlockEntity(String name, Supplier<T> blockEntity) {
        T registry = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("wtmi", name), blockEntity.get());
        return () -> registry;
    }

    /**
     * Takes the object itself rather than a supplier and returns nothing, so the caller keeps its
     * own reference.
     */
    public static void registerScreenHandlerType(String name, class_3917<?> screenHandlerType) {
        class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("wtmi", name), screenHandlerType);
    }

    /**
     * Fabric's BlockRenderLayerMap gives each listed block the layer type. Passing no blocks gives
     * an empty array.
     */
    public static void registerRenderType(class_1921 type, class_2248... blocks) {
        BlockRenderLayerMap.INSTANCE.putBlocks(type, blocks);
    }

    /**
     * Same pattern as registerBlock, but for field_41172.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_3414> Supplier<T> registerSoundEvent(String name, Supplier<T> soundEvent) {
        T registry = class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("wtmi", name), soundEvent.get());
        return () -> registry;
    }

    /**
     * type.get() runs now, so the supplier must already yield its value, for example one returned
     * by registerBlockEntity.
     */
    public static <T extends class_2586> void registerBlockEntityRenderer(Supplier<class_2591<T>> type, class_5614<T> renderProvider) {
        BlockEntityRendererRegistry.register(type.get(), renderProvider);
    }

    /**
     * Same pattern as registerBlock, but for field_41128.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_4158> Supplier<T> registerPointOfInterestType(String name, Supplier<T> pointOfInterestType) {
        T registry = class_2378.method_10230(class_7923.field_41128, class_2960.method_60655("wtmi", name), pointOfInterestType.get());
        return () -> registry;
    }

    /**
     * Same pattern as registerBlock, but for field_41195.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_3852> Supplier<T> registerVillagerProfession(String name, Supplier<T> villagerProfession) {
        T registry = class_2378.method_10230(class_7923.field_41195, class_2960.method_60655("wtmi", name), villagerProfession.get());
        return () -> registry;
    }

    /**
     * Same pattern as registerBlock, but for field_41174.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_1291> Supplier<T> registerStatusEffect(String name, Supplier<T> statusEffect) {
        T registry = class_2378.method_10230(class_7923.field_41174, class_2960.method_60655("wtmi", name), statusEffect.get());
        return () -> registry;
    }
}
