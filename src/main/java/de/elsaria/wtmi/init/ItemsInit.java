/*
 * Declares the mod's items and registers each one through RegistryHelper while the class
 * initializes. The items are a sandwich, eleven block items for wooden tables, and ingredient and
 * condiment items that carry flavour, power and element-type value maps. Most ingredients and
 * condiments come from the static block, whose two helpers also store each returned supplier in a
 * name-keyed map; cheese and the bitter herba mystica are registered directly as fields and never
 * enter those maps. Field initializers and the static block run in textual order, so the maps
 * exist before the block fills them. addItemsToItemGroup later reads the maps and the individual
 * fields to place items into three item groups, and init has an empty body, so calling it only
 * triggers this class's initialization.
 */
package de.elsaria.wtmi.init;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.FlavorType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.item.CondimentItem;
import de.elsaria.wtmi.item.IngredientItem;
import de.elsaria.wtmi.item.SandwichItem;
import de.elsaria.wtmi.platform.RegistryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * All members are static. The first access to any of them, or a call to init, makes the JVM run
 * every field initializer below and then the static block, and that is when every registerItem
 * call in this class happens.
 */
public class ItemsInit
{
    
    // Items
    
    public static final Map<String, Supplier<Item>> INGREDIENT_ITEMS = new HashMap<>();
    /**
     * Filled only by registerCondiment, keyed by registry name, as INGREDIENT_ITEMS is by
     * registerIngredient. Both maps must stay above the static block: Java runs static
     * initializers top to bottom, so if they were declared below it they would still be null when
     * the helpers call put, and class initialization would fail with a NullPointerException.
     */
    public static final Map<String, Supplier<Item>> CONDIMENT_ITEMS = new HashMap<>();
    
    /**
     * The sandwich stacks to one. The FoodProperties arguments are, in order: nutrition 4,
     * saturation 1.2, not edible while the eater is full (false), 1.6 seconds to eat, no item left
     * behind after eating, and no effects. Because the ArrayList is created inside the lambda,
     * each SandwichItem built by this supplier gets its own empty mutable list instead of sharing
     * one.
     */
    public static final Supplier<Item> SANDWICH_ITEM = RegistryHelper.registerItem("sandwich",
        () -> new SandwichItem(new Item.Properties().stacksTo(1)
            .food(new FoodProperties(4, 1.2f, false, 1.6f, Optional.empty(), List.of())), new ArrayList<>()));
    
    
    // Blocks
    
    public static final Supplier<Item> ACACIA_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("acacia_picnic_table", () -> new BlockItem(BlockInit.ACACIA_SANDWICH_TABLE.get(), new Item.Properties()));
    /**
     * Like the acacia entry above, each table item wraps the BlockInit block of the same wood. The
     * BlockInit get call sits inside the lambda, so it runs only when RegistryHelper invokes the
     * supplier, not while this class initializes; the block must be obtainable by then. Registry
     * ids end in picnic_table while the fields say SANDWICH_TABLE, so a search by one name will
     * not find the other.
     */
    public static final Supplier<Item> BAMBOO_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("bamboo_picnic_table", () -> new BlockItem(BlockInit.BAMBOO_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> BIRCH_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("birch_picnic_table", () -> new BlockItem(BlockInit.BIRCH_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> CHERRY_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("cherry_picnic_table", () -> new BlockItem(BlockInit.CHERRY_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> CRIMSON_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("crimson_picnic_table", () -> new BlockItem(BlockInit.CRIMSON_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> DARK_OAK_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("dark_oak_picnic_table", () -> new BlockItem(BlockInit.DARK_OAK_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> JUNGLE_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("jungle_picnic_table", () -> new BlockItem(BlockInit.JUNGLE_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> MANGROVE_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("mangrove_picnic_table", () -> new BlockItem(BlockInit.MANGROVE_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> OAK_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("oak_picnic_table", () -> new BlockItem(BlockInit.OAK_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> SPRUCE_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("spruce_picnic_table", () -> new BlockItem(BlockInit.SPRUCE_SANDWICH_TABLE.get(), new Item.Properties()));
    public static final Supplier<Item> WARPED_SANDWICH_TABLE_ITEM = RegistryHelper.registerItem("warped_picnic_table", () -> new BlockItem(BlockInit.WARPED_SANDWICH_TABLE.get(), new Item.Properties()));
    
    
    // Individually registered ingredient and condiment
    
    public static final Supplier<Item> INGREDIENT_CHEESE = RegistryHelper.registerItem("cheese",
            () -> new IngredientItem(new Item.Properties().stacksTo(64).rarity(Rarity.COMMON),
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 3),
                Map.of(PowerType.CATCHING_POWER, 2, PowerType.EXP_POINT_POWER, 2, PowerType.ITEM_DROP_POWER, 2,
                    PowerType.ENCOUNTER_POWER, -2),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 5), Map.entry(ElementType.FIGHTING, 5),
                    Map.entry(ElementType.FLYING, 5), Map.entry(ElementType.POISON, 5), Map.entry(ElementType.GROUND, 5),
                    Map.entry(ElementType.ROCK, 5), Map.entry(ElementType.BUG, 5), Map.entry(ElementType.GHOST, 5),
                    Map.entry(ElementType.STEEL, 5), Map.entry(ElementType.FIRE, 5), Map.entry(ElementType.WATER, 5),
                    Map.entry(ElementType.GRASS, 5), Map.entry(ElementType.ELECTRIC, 5), Map.entry(ElementType.PSYCHIC, 5),
                    Map.entry(ElementType.ICE, 5), Map.entry(ElementType.DRAGON, 5), Map.entry(ElementType.DARK, 5),
                    Map.entry(ElementType.FAIRY, 5)), 3));
    /**
     * Registered as its own field instead of through registerCondiment, so it is absent from
     * CONDIMENT_ITEMS and addItemsToItemGroup has to add it separately. Its values match the other
     * four herba mystica condiments except for the flavour key: 500 of one flavour, TITLE_POWER
     * 1000, and 250 for each of the 18 element types. Map.ofEntries is used because Map.of only
     * has overloads for up to ten key-value pairs.
     */
    public static final Supplier<Item> CONDIMENT_BITTER_HERBA_MYSTICA = RegistryHelper.registerItem("bitter_herba_mystica",
            () -> new CondimentItem(new Item.Properties().stacksTo(64).rarity(Rarity.EPIC),
                Map.of(FlavorType.BITTER, 500), Map.of(PowerType.TITLE_POWER, 1000),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 250), Map.entry(ElementType.FIGHTING, 250),
                    Map.entry(ElementType.FLYING, 250), Map.entry(ElementType.POISON, 250), Map.entry(ElementType.GROUND, 250),
                    Map.entry(ElementType.ROCK, 250), Map.entry(ElementType.BUG, 250), Map.entry(ElementType.GHOST, 250),
                    Map.entry(ElementType.STEEL, 250), Map.entry(ElementType.FIRE, 250), Map.entry(ElementType.WATER, 250),
                    Map.entry(ElementType.GRASS, 250), Map.entry(ElementType.ELECTRIC, 250), Map.entry(ElementType.PSYCHIC, 250),
                    Map.entry(ElementType.ICE, 250), Map.entry(ElementType.DRAGON, 250), Map.entry(ElementType.DARK, 250),
                    Map.entry(ElementType.FAIRY, 250))));
    
    /**
     * Runs after every field initializer above, so both maps already exist and the sandwich,
     * table, cheese and bitter herba mystica registrations have already been requested. Map.of and
     * Map.ofEntries reject duplicate keys and null values. A repeated enum key in any entry here
     * therefore throws during class initialization, and the JVM then treats ItemsInit as unusable
     * for the rest of the run.
     */
    static
    {
        // Ingredients
        registerIngredient("apple",
                Map.of(FlavorType.SWEET, 4, FlavorType.SOUR, 3, FlavorType.BITTER, 1),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.FLYING, 7, ElementType.STEEL, 7, ElementType.ICE, 7),
                Rarity.COMMON, 3);
        // Like bacon, lettuce and most other single-type ingredients, avocado has the power
        // profile CATCHING 4, RAID -1, ENCOUNTER 7 and puts 6 on exactly one element type. Each
        // call still builds its own map instances. The seventeen ingredients of this shape cover
        // every element type except STEEL.
        registerIngredient("avocado",
                Map.of(FlavorType.SWEET, 3, FlavorType.SOUR, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.DRAGON, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("bacon",
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 5, FlavorType.SOUR, 1, FlavorType.BITTER, 4),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.ROCK, 6),
                Rarity.COMMON, 3);
        // Apple, banana, jalapeno, kiwi, pineapple and strawberry share EGG 4, CATCHING -1,
        // ITEM_DROP 7, HUMUNGO -5. Each gives 7 to three element types, and the six three-type
        // sets do not overlap, so together they cover all 18 types exactly once. Changing one set
        // without adjusting another breaks that even coverage.
        registerIngredient("banana",
                Map.of(FlavorType.SWEET, 4, FlavorType.SOUR, 1),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.NORMAL, 7, ElementType.BUG, 7, ElementType.ELECTRIC, 7),
                Rarity.COMMON, 3);
        // Basil and watercress are the only ingredients with EGG 2, RAID 2, ENCOUNTER -2. Basil
        // gives 1 to the nine types FIRE through FAIRY and watercress gives 1 to the other nine,
        // NORMAL through STEEL, so the pair covers all 18 once. Basil is the only ingredient
        // registered with 4 pieces; every other one uses 3 or 1.
        registerIngredient("basil",
                Map.of(FlavorType.SALTY, 1, FlavorType.SOUR, 1, FlavorType.BITTER, 4),
                Map.of(PowerType.EGG_POWER, 2, PowerType.RAID_POWER, 2, PowerType.ENCOUNTER_POWER, -2),
                Map.of(ElementType.FIRE, 1, ElementType.WATER, 1, ElementType.GRASS, 1, ElementType.ELECTRIC, 1, ElementType.PSYCHIC, 1, ElementType.ICE, 1, ElementType.DRAGON, 1, ElementType.DARK, 1, ElementType.FAIRY, 1),
                Rarity.COMMON, 4);
        registerIngredient("cherry_tomato",
                Map.of(FlavorType.SWEET, 3, FlavorType.SOUR, 5, FlavorType.BITTER, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.BUG, 6),
                Rarity.COMMON, 3);
        // Chorizo, egg and herbed sausage share EXP_POINT 7, ITEM_DROP -1, ENCOUNTER 4, and each
        // gives 12 to six element types. The three six-type sets are disjoint and together cover
        // all 18.
        registerIngredient("chorizo",
                Map.of(FlavorType.SALTY, 4, FlavorType.BITTER, 2, FlavorType.HOT, 4),
                Map.of(PowerType.EXP_POINT_POWER, 7, PowerType.ITEM_DROP_POWER, -1, PowerType.ENCOUNTER_POWER, 4),
                Map.of(ElementType.NORMAL, 12, ElementType.POISON, 12, ElementType.BUG, 12, ElementType.FIRE, 12, ElementType.ELECTRIC, 12, ElementType.DRAGON, 12),
                Rarity.UNCOMMON, 3);
        registerIngredient("cucumber",
                Map.of(FlavorType.SOUR, 1, FlavorType.BITTER, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.WATER, 6),
                Rarity.COMMON, 3);
        registerIngredient("egg",
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 2, FlavorType.BITTER, 1),
                Map.of(PowerType.EXP_POINT_POWER, 7, PowerType.ITEM_DROP_POWER, -1, PowerType.ENCOUNTER_POWER, 4),
                Map.of(ElementType.FLYING, 12, ElementType.ROCK, 12, ElementType.STEEL, 12, ElementType.GRASS, 12, ElementType.ICE, 12, ElementType.FAIRY, 12),
                Rarity.COMMON, 3);
        // Fried fillet and potato tortilla share CATCHING 21, RAID 12, ENCOUNTER -3, and each
        // gives 20 to nine types. Their sets are disjoint and together cover all 18. Like every
        // RARE ingredient here except herbed sausage, they are registered with 1 piece.
        registerIngredient("fried_fillet",
                Map.of(FlavorType.SWEET, 2, FlavorType.SALTY, 3, FlavorType.BITTER, 3),
                Map.of(PowerType.CATCHING_POWER, 21, PowerType.RAID_POWER, 12, PowerType.ENCOUNTER_POWER, -3),
                Map.of(ElementType.NORMAL, 20, ElementType.FLYING, 20, ElementType.GROUND, 20, ElementType.BUG, 20, ElementType.STEEL, 20, ElementType.WATER, 20, ElementType.ELECTRIC, 20, ElementType.ICE, 20, ElementType.DARK, 20),
                Rarity.RARE, 1);
        registerIngredient("green_bell_pepper",
                Map.of(FlavorType.SWEET, 1, FlavorType.SOUR, 1, FlavorType.BITTER, 5),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.POISON, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("ham",
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 5),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.GROUND, 6),
                Rarity.COMMON, 3);
        // Hamburger is the single-type profile multiplied by three: power 4, -1, 7 becomes 12, -3,
        // 21, and the type value 6 becomes 18. Its type is STEEL, the one type that none of the
        // 6-value single-type ingredients covers.
        registerIngredient("hamburger",
                Map.of(FlavorType.SWEET, 6, FlavorType.SALTY, 12, FlavorType.BITTER, 9),
                Map.of(PowerType.CATCHING_POWER, 12, PowerType.RAID_POWER, -3, PowerType.ENCOUNTER_POWER, 21),
                Map.of(ElementType.STEEL, 18),
                Rarity.RARE, 1);
        // Although RARE, herbed sausage is registered with 3 pieces, the same as chorizo and egg,
        // whose power profile it shares, rather than the 1 used by the other RARE ingredients.
        registerIngredient("herbed_sausage",
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 4, FlavorType.BITTER, 4),
                Map.of(PowerType.EXP_POINT_POWER, 7, PowerType.ITEM_DROP_POWER, -1, PowerType.ENCOUNTER_POWER, 4),
                Map.of(ElementType.FIGHTING, 12, ElementType.GROUND, 12, ElementType.GHOST, 12, ElementType.WATER, 12, ElementType.PSYCHIC, 12, ElementType.DARK, 12),
                Rarity.RARE, 3);
        registerIngredient("jalapeno",
                Map.of(FlavorType.SOUR, 2, FlavorType.HOT, 5),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.ROCK, 7, ElementType.GRASS, 7, ElementType.FAIRY, 7),
                Rarity.UNCOMMON, 3);
        registerIngredient("kiwi",
                Map.of(FlavorType.SWEET, 2, FlavorType.SOUR, 5, FlavorType.BITTER, 1),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.POISON, 7, ElementType.FIRE, 7, ElementType.DRAGON, 7),  
                Rarity.COMMON, 3);
        registerIngredient("klawf_stick",
                Map.of(FlavorType.SWEET, 4, FlavorType.SALTY, 4),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.ICE, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("lettuce",
                Map.of(FlavorType.SWEET, 1, FlavorType.BITTER, 2),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.GRASS, 6),
                Rarity.COMMON, 3);
        // Noodles, potato salad and rice share HUMUNGO 21, TEENSY -3, ENCOUNTER 12, and each gives
        // 30 to six types. The three sets are disjoint and together cover all 18.
        registerIngredient("noodles",
                Map.of(FlavorType.SALTY, 4),
                Map.of(PowerType.HUMUNGO_POWER, 21, PowerType.TEENSY_POWER, -3, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.POISON, 30, ElementType.GROUND, 30, ElementType.ROCK, 30, ElementType.ELECTRIC, 30, ElementType.PSYCHIC, 30, ElementType.ICE, 30),
                Rarity.RARE, 1);
        registerIngredient("onion",
                Map.of(FlavorType.SWEET, 2, FlavorType.BITTER, 1, FlavorType.HOT, 3),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.PSYCHIC, 6),
                Rarity.COMMON, 3);
        registerIngredient("pickle",
                Map.of(FlavorType.SWEET, 1, FlavorType.SOUR, 4, FlavorType.BITTER, 2),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.FIGHTING, 6),
                Rarity.COMMON, 3);
        registerIngredient("pineapple",
                Map.of(FlavorType.SWEET, 3, FlavorType.SOUR, 5, FlavorType.BITTER, 1),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.GROUND, 7, ElementType.WATER, 7, ElementType.DARK, 7),
                Rarity.UNCOMMON, 3);
        registerIngredient("potato_salad",
                Map.of(FlavorType.SWEET, 2, FlavorType.SALTY, 3, FlavorType.SOUR, 4, FlavorType.BITTER, 1),
                Map.of(PowerType.HUMUNGO_POWER, 21, PowerType.TEENSY_POWER, -3, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.BUG, 30, ElementType.GHOST, 30, ElementType.STEEL, 30, ElementType.DRAGON, 30, ElementType.DARK, 30, ElementType.FAIRY, 30),
                Rarity.RARE, 1);
        // Potato tortilla is the only ingredient whose flavour map has all five flavour keys: 3,
        // 4, 1, 3 and 1 for SWEET, SALTY, SOUR, BITTER and HOT.
        registerIngredient("potato_tortilla",
                Map.of(FlavorType.SWEET, 3, FlavorType.SALTY, 4, FlavorType.SOUR, 1, FlavorType.BITTER, 3, FlavorType.HOT, 1),
                Map.of(PowerType.CATCHING_POWER, 21, PowerType.RAID_POWER, 12, PowerType.ENCOUNTER_POWER, -3),
                Map.of(ElementType.FIGHTING, 20, ElementType.POISON, 20, ElementType.ROCK, 20, ElementType.GHOST, 20, ElementType.FIRE, 20, ElementType.GRASS, 20, ElementType.PSYCHIC, 20, ElementType.DRAGON, 20, ElementType.FAIRY, 20),
                Rarity.RARE, 1);
        registerIngredient("prosciutto",
                Map.of(FlavorType.SWEET, 2, FlavorType.SALTY, 4, FlavorType.SOUR, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.FLYING, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("red_bell_pepper",
                Map.of(FlavorType.SWEET, 1, FlavorType.SOUR, 1, FlavorType.BITTER, 3),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.FIRE, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("red_onion",
                Map.of(FlavorType.SWEET, 3, FlavorType.BITTER, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.GHOST, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("rice",
                Map.of(FlavorType.SWEET, 3, FlavorType.SOUR, 1),
                Map.of(PowerType.HUMUNGO_POWER, 21, PowerType.TEENSY_POWER, -3, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.NORMAL, 30, ElementType.FIGHTING, 30, ElementType.FLYING, 30, ElementType.FIRE, 30, ElementType.WATER, 30, ElementType.GRASS, 30),
                Rarity.RARE, 1);
        registerIngredient("smoked_fillet",
                Map.of(FlavorType.SWEET, 1, FlavorType.SALTY, 3, FlavorType.SOUR, 2, FlavorType.BITTER, 3),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.DARK, 6),
                Rarity.UNCOMMON, 3);
        registerIngredient("strawberry",
                Map.of(FlavorType.SWEET, 4, FlavorType.SOUR, 4),
                Map.of(PowerType.EGG_POWER, 4, PowerType.CATCHING_POWER, -1, PowerType.ITEM_DROP_POWER, 7, PowerType.HUMUNGO_POWER, -5),
                Map.of(ElementType.FIGHTING, 7, ElementType.GHOST, 7, ElementType.PSYCHIC, 7),
                Rarity.COMMON, 3);
        registerIngredient("tofu",
                Map.of(FlavorType.SWEET, 3),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.NORMAL, 6),
                Rarity.COMMON, 3);
        registerIngredient("tomato",
                Map.of(FlavorType.SWEET, 2, FlavorType.SOUR, 4, FlavorType.BITTER, 1),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.FAIRY, 6),
                Rarity.COMMON, 3);
        // Watercress is the second half of the pair described at basil. It is also the only
        // ingredient with HOT and BITTER but no SWEET entry besides jalapeno, which has no BITTER.
        registerIngredient("watercress",
                Map.of(FlavorType.SALTY, 1, FlavorType.SOUR, 2, FlavorType.BITTER, 5, FlavorType.HOT, 1),
                Map.of(PowerType.EGG_POWER, 2, PowerType.RAID_POWER, 2, PowerType.ENCOUNTER_POWER, -2),
                Map.of(ElementType.NORMAL, 1, ElementType.FIGHTING, 1, ElementType.FLYING, 1, ElementType.POISON, 1, ElementType.GROUND, 1, ElementType.ROCK, 1, ElementType.BUG, 1, ElementType.GHOST, 1, ElementType.STEEL, 1),
                Rarity.COMMON, 3);
        registerIngredient("yellow_bell_pepper",
                Map.of(FlavorType.SWEET, 1, FlavorType.SOUR, 1, FlavorType.BITTER, 3),
                Map.of(PowerType.CATCHING_POWER, 4, PowerType.RAID_POWER, -1, PowerType.ENCOUNTER_POWER, 7),
                Map.of(ElementType.ELECTRIC, 6),
                Rarity.UNCOMMON, 3);
        
        // Condiments
        registerCondiment("butter",
                Map.of(FlavorType.SWEET, 12, FlavorType.SALTY, 12),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.BUG, 2, ElementType.GHOST, 2),
                Rarity.UNCOMMON);
        // Butter, chili sauce, ketchup, mayonnaise, mustard, peanut butter, pepper and salt share
        // EGG -3, EXP_POINT 12, RAID 21, and each gives 2 to two types. Across the eight
        // condiments that is 16 distinct types; DARK and FAIRY get no points from this group.
        registerCondiment("chili_sauce",
                Map.of(FlavorType.SWEET, 8, FlavorType.SALTY, 12, FlavorType.SOUR, 8, FlavorType.HOT, 20),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.WATER, 2, ElementType.GRASS, 2),
                Rarity.UNCOMMON);
        // Cream cheese, jam, marmalade, olive oil, vinegar and whipped cream share EGG 5,
        // EXP_POINT -3, ITEM_DROP 12, TEENSY -15, and each gives 4 to three types. The six sets
        // are disjoint and cover all 18.
        registerCondiment("cream_cheese",
                Map.of(FlavorType.SWEET, 12, FlavorType.SALTY, 12, FlavorType.SOUR, 12),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.BUG, 4, ElementType.STEEL, 4, ElementType.WATER, 4),
                Rarity.UNCOMMON);
        // Curry powder, horseradish and wasabi share HUMUNGO -3, TEENSY 21, ENCOUNTER 12, with six
        // types at 2 each, again disjoint across all 18. Curry powder is the only condiment whose
        // flavour map has all five flavours, and its HOT 30 is the largest outside the herba
        // mystica entries.
        registerCondiment("curry_powder",
                Map.of(FlavorType.SWEET, 4, FlavorType.SALTY, 4, FlavorType.SOUR, 4, FlavorType.BITTER, 12, FlavorType.HOT, 30),
                Map.of(PowerType.HUMUNGO_POWER, -3, PowerType.TEENSY_POWER, 21, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.BUG, 2, ElementType.GHOST, 2, ElementType.STEEL, 2, ElementType.FIRE, 2, ElementType.WATER, 2, ElementType.GRASS, 2),
                Rarity.RARE);
        registerCondiment("horseradish",
                Map.of(FlavorType.SWEET, 4, FlavorType.HOT, 16),
                Map.of(PowerType.HUMUNGO_POWER, -3, PowerType.TEENSY_POWER, 21, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.NORMAL, 2, ElementType.FIGHTING, 2, ElementType.FLYING, 2, ElementType.POISON, 2, ElementType.GROUND, 2, ElementType.ROCK, 2),
                Rarity.RARE);
        registerCondiment("jam",
                Map.of(FlavorType.SWEET, 16, FlavorType.SALTY, 4, FlavorType.SOUR, 16),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.ELECTRIC, 4, ElementType.ICE, 4, ElementType.DARK, 4),
                Rarity.COMMON);
        registerCondiment("ketchup",
                Map.of(FlavorType.SWEET, 8, FlavorType.SALTY, 16, FlavorType.SOUR, 16),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.FLYING, 2, ElementType.POISON, 2),
                Rarity.COMMON);
        registerCondiment("marmalade",
                Map.of(FlavorType.SWEET, 12, FlavorType.SALTY, 4, FlavorType.SOUR, 16, FlavorType.BITTER, 20),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.FIGHTING, 4, ElementType.POISON, 4, ElementType.ROCK, 4),
                Rarity.UNCOMMON);
        registerCondiment("mayonnaise",
                Map.of(FlavorType.SALTY, 8, FlavorType.SOUR, 20),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.NORMAL, 2, ElementType.FIGHTING, 2),
                Rarity.COMMON);
        registerCondiment("mustard",
                Map.of(FlavorType.SWEET, 4, FlavorType.SALTY, 8, FlavorType.SOUR, 8, FlavorType.HOT, 16),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.GROUND, 2, ElementType.ROCK, 2),
                Rarity.COMMON);
        registerCondiment("olive_oil",
                Map.of(FlavorType.SOUR, 4, FlavorType.BITTER, 4),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.GHOST, 4, ElementType.FIRE, 4, ElementType.GRASS, 4),
                Rarity.UNCOMMON);
        registerCondiment("peanut_butter",
                Map.of(FlavorType.SWEET, 16, FlavorType.SALTY, 12),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.STEEL, 2, ElementType.FIRE, 2),
                Rarity.UNCOMMON);
        registerCondiment("pepper",
                Map.of(FlavorType.SALTY, 4, FlavorType.BITTER, 8, FlavorType.HOT, 16),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.ICE, 2, ElementType.DRAGON, 2),
                Rarity.COMMON);
        // Same values as the bitter herba mystica field except the flavour key, but registered
        // through registerCondiment, so unlike the bitter one it does appear in CONDIMENT_ITEMS.
        // The same holds for the sour, spicy and sweet variants below.
        registerCondiment("salty_herba_mystica",
                Map.of(FlavorType.SALTY, 500),
                Map.of(PowerType.TITLE_POWER, 1000),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 250), Map.entry(ElementType.FIGHTING, 250),
                    Map.entry(ElementType.FLYING, 250), Map.entry(ElementType.POISON, 250), Map.entry(ElementType.GROUND, 250),
                    Map.entry(ElementType.ROCK, 250), Map.entry(ElementType.BUG, 250), Map.entry(ElementType.GHOST, 250),
                    Map.entry(ElementType.STEEL, 250), Map.entry(ElementType.FIRE, 250), Map.entry(ElementType.WATER, 250),
                    Map.entry(ElementType.GRASS, 250), Map.entry(ElementType.ELECTRIC, 250), Map.entry(ElementType.PSYCHIC, 250),
                    Map.entry(ElementType.ICE, 250), Map.entry(ElementType.DRAGON, 250), Map.entry(ElementType.DARK, 250),
                    Map.entry(ElementType.FAIRY, 250)),
                Rarity.EPIC);
        registerCondiment("salt",
                Map.of(FlavorType.SALTY, 20, FlavorType.BITTER, 4),
                Map.of(PowerType.EGG_POWER, -3, PowerType.EXP_POINT_POWER, 12, PowerType.RAID_POWER, 21),
                Map.of(ElementType.ELECTRIC, 2, ElementType.PSYCHIC, 2),
                Rarity.COMMON);
        registerCondiment("sour_herba_mystica",
                Map.of(FlavorType.SOUR, 500),
                Map.of(PowerType.TITLE_POWER, 1000),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 250), Map.entry(ElementType.FIGHTING, 250),
                    Map.entry(ElementType.FLYING, 250), Map.entry(ElementType.POISON, 250), Map.entry(ElementType.GROUND, 250),
                    Map.entry(ElementType.ROCK, 250), Map.entry(ElementType.BUG, 250), Map.entry(ElementType.GHOST, 250),
                    Map.entry(ElementType.STEEL, 250), Map.entry(ElementType.FIRE, 250), Map.entry(ElementType.WATER, 250),
                    Map.entry(ElementType.GRASS, 250), Map.entry(ElementType.ELECTRIC, 250), Map.entry(ElementType.PSYCHIC, 250),
                    Map.entry(ElementType.ICE, 250), Map.entry(ElementType.DRAGON, 250), Map.entry(ElementType.DARK, 250),
                    Map.entry(ElementType.FAIRY, 250)),
                Rarity.EPIC);
        registerCondiment("spicy_herba_mystica",
                Map.of(FlavorType.HOT, 500),
                Map.of(PowerType.TITLE_POWER, 1000),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 250), Map.entry(ElementType.FIGHTING, 250),
                    Map.entry(ElementType.FLYING, 250), Map.entry(ElementType.POISON, 250), Map.entry(ElementType.GROUND, 250),
                    Map.entry(ElementType.ROCK, 250), Map.entry(ElementType.BUG, 250), Map.entry(ElementType.GHOST, 250),
                    Map.entry(ElementType.STEEL, 250), Map.entry(ElementType.FIRE, 250), Map.entry(ElementType.WATER, 250),
                    Map.entry(ElementType.GRASS, 250), Map.entry(ElementType.ELECTRIC, 250), Map.entry(ElementType.PSYCHIC, 250),
                    Map.entry(ElementType.ICE, 250), Map.entry(ElementType.DRAGON, 250), Map.entry(ElementType.DARK, 250),
                    Map.entry(ElementType.FAIRY, 250)),
                Rarity.EPIC);
        registerCondiment("sweet_herba_mystica",
                Map.of(FlavorType.SWEET, 500),
                Map.of(PowerType.TITLE_POWER, 1000),
                Map.ofEntries(Map.entry(ElementType.NORMAL, 250), Map.entry(ElementType.FIGHTING, 250),
                    Map.entry(ElementType.FLYING, 250), Map.entry(ElementType.POISON, 250), Map.entry(ElementType.GROUND, 250),
                    Map.entry(ElementType.ROCK, 250), Map.entry(ElementType.BUG, 250), Map.entry(ElementType.GHOST, 250),
                    Map.entry(ElementType.STEEL, 250), Map.entry(ElementType.FIRE, 250), Map.entry(ElementType.WATER, 250),
                    Map.entry(ElementType.GRASS, 250), Map.entry(ElementType.ELECTRIC, 250), Map.entry(ElementType.PSYCHIC, 250),
                    Map.entry(ElementType.ICE, 250), Map.entry(ElementType.DRAGON, 250), Map.entry(ElementType.DARK, 250),
                    Map.entry(ElementType.FAIRY, 250)),
                Rarity.EPIC);
        registerCondiment("vinegar",
                Map.of(FlavorType.SWEET, 4, FlavorType.SOUR, 20, FlavorType.BITTER, 4),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.PSYCHIC, 4, ElementType.DRAGON, 4, ElementType.FAIRY, 4),
                Rarity.UNCOMMON);
        registerCondiment("wasabi",
                Map.of(FlavorType.SWEET, 4, FlavorType.SALTY, 4, FlavorType.HOT, 20),
                Map.of(PowerType.HUMUNGO_POWER, -3, PowerType.TEENSY_POWER, 21, PowerType.ENCOUNTER_POWER, 12),
                Map.of(ElementType.ELECTRIC, 2, ElementType.PSYCHIC, 2, ElementType.ICE, 2, ElementType.DRAGON, 2, ElementType.DARK, 2, ElementType.FAIRY, 2),
                Rarity.UNCOMMON);
        registerCondiment("whipped_cream",
                Map.of(FlavorType.SWEET, 20),
                Map.of(PowerType.EGG_POWER, 5, PowerType.EXP_POINT_POWER, -3, PowerType.ITEM_DROP_POWER, 12, PowerType.TEENSY_POWER, -15),
                Map.of(ElementType.NORMAL, 4, ElementType.FLYING, 4, ElementType.GROUND, 4),
                Rarity.UNCOMMON);
    }
    
    /**
     * Registers one ingredient under name and records the returned supplier in INGREDIENT_ITEMS so
     * that addItemsToItemGroup can find it. The maps, rarity and piece count are captured by the
     * lambda, so the IngredientItem gets exactly these arguments whenever the supplier runs. Every
     * ingredient made here stacks to 64.
     */
    private static void registerIngredient(
            String name, Map<FlavorType, Integer> flavorValues, Map<PowerType, Integer> powerValues,
            Map<ElementType, Integer> typeValues, Rarity rarity, int pieces
    )
    {
        // Nothing is constructed at this point; the lambda only describes how to build the item.
        // What gets stored is the supplier returned by registerItem, not the lambda itself.
        Supplier<Item> item = RegistryHelper.registerItem(name,
                () -> new IngredientItem(new Item.Properties().stacksTo(64).rarity(rarity),
                        flavorValues, powerValues, typeValues, pieces));
        // HashMap.put replaces any earlier entry with the same key. If a name is repeated, the map
        // keeps only the later supplier, and the earlier item is no longer reached by
        // addItemsToItemGroup.
        ItemsInit.INGREDIENT_ITEMS.put(name, item);
    }
    
    /**
     * Works like registerIngredient but builds a CondimentItem, takes no piece count and records
     * into CONDIMENT_ITEMS. Condiments also stack to 64 with the caller's rarity.
     */
    private static void registerCondiment(
            String name, Map<FlavorType, Integer> flavorValues, Map<PowerType, Integer> powerValues,
            Map<ElementType, Integer> typeValues, Rarity rarity
    )
    {
        Supplier<Item> item = RegistryHelper.registerItem(name,
                () -> new CondimentItem(new Item.Properties().stacksTo(64).rarity(rarity),
                        flavorValues, powerValues, typeValues));
        ItemsInit.CONDIMENT_ITEMS.put(name, item);
    }
    
    /**
     * Each get call below runs immediately, so this must be called only once every supplier can
     * produce its item. SANDWICH_ITEM is not added to any group by this method.
     */
    public static void addItemsToItemGroup()
    {
        // Iteration follows HashMap order, which is unspecified and unrelated to the order of the
        // static block calls. The order of entries within the group can shift when names are added
        // or removed, and the same holds for the condiment loop below.
        INGREDIENT_ITEMS.forEach((name, itemSupplier) -> RegistryHelper.addToItemGroup
                (ItemGroupsInit.INGREDIENTS_ITEMS_TAB, itemSupplier.get()));
        CONDIMENT_ITEMS.forEach((name, itemSupplier) -> RegistryHelper.addToItemGroup
                (ItemGroupsInit.CONDIMENTS_ITEMS_TAB, itemSupplier.get()));
        // Cheese and the bitter herba mystica are not in the maps, so they are added one by one,
        // after the map contents. If either were moved into a helper call, this line would add it
        // a second time.
        RegistryHelper.addToItemGroup(ItemGroupsInit.INGREDIENTS_ITEMS_TAB, INGREDIENT_CHEESE.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.CONDIMENTS_ITEMS_TAB, CONDIMENT_BITTER_HERBA_MYSTICA.get());
        // The table items are added in a fixed alphabetical order of wood name, unlike the
        // map-driven groups above.
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, ACACIA_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, BAMBOO_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, BIRCH_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, CHERRY_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, CRIMSON_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, DARK_OAK_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, JUNGLE_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, MANGROVE_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, OAK_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, SPRUCE_SANDWICH_TABLE_ITEM.get());
        RegistryHelper.addToItemGroup(ItemGroupsInit.PICNIC_TABLE_ITEMS_TAB, WARPED_SANDWICH_TABLE_ITEM.get());
    }
    
    /**
     * With an empty body, a call only forces class initialization, which runs the field
     * initializers and static block once. Later calls do nothing.
     */
    public static void init()
    {}
}
