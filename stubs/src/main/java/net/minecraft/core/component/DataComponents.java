// Stand-in for Minecraft's DataComponents: the item stack components the mod reads and writes.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

public class DataComponents {
    /** Persistent components by name, for reading saved stacks back. */
    public static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("minecraft:custom_data",
            data -> data.copyTag(), tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("minecraft:max_stack_size",
            IntTag::valueOf, tag -> ((IntTag) tag).getAsInt());
    public static final DataComponentType<Component> CUSTOM_NAME = register("minecraft:custom_name",
            name -> StringTag.valueOf(Component.Serializer.toJson(name, null)),
            tag -> Component.Serializer.fromJson(tag.getAsString(), null));
    public static final DataComponentType<ItemLore> LORE = register("minecraft:lore", DataComponents::encodeLore, DataComponents::decodeLore);
    /**
     * Saved under the enum constant's name, where the game writes the lowercase serialized name,
     * such as common.
     */
    public static final DataComponentType<Rarity> RARITY = register("minecraft:rarity",
            rarity -> StringTag.valueOf(rarity.name()), tag -> Rarity.valueOf(tag.getAsString()));
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("minecraft:custom_model_data",
            data -> IntTag.valueOf(data.value()), tag -> new CustomModelData(((IntTag) tag).getAsInt()));
    /**
     * With no encoder, food is transient here and is never in BY_NAME, so it is neither saved nor
     * read back, while the game saves food with the stack.
     */
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("minecraft:food", null, null);

    private static <T> DataComponentType<T> register(String name, java.util.function.Function<T, Tag> encoder, java.util.function.Function<Tag, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>(name, encoder, decoder);
        BY_NAME.put(name, type);
        return type;
    }

    private static Tag encodeLore(ItemLore lore) {
        ListTag lines = new ListTag();
        lore.lines().forEach(line -> lines.add(StringTag.valueOf(Component.Serializer.toJson(line, null))));
        return lines;
    }

    private static ItemLore decodeLore(Tag tag) {
        List<Component> lines = new ArrayList<>();
        for (Tag line : (ListTag) tag) {
            lines.add(Component.Serializer.fromJson(line.getAsString(), null));
        }
        return new ItemLore(lines);
    }
}
