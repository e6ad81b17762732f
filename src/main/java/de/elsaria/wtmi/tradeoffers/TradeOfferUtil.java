/*
 * Reads a bundled JSON resource of villager trades, keyed by level, into a static map of trade
 * listing factories. It then hands that map out as arrays or as a fastutil int map. loadTrades
 * must run before getTradeMap, and each call replaces the previous contents. Each trade entry is
 * parsed on its own: a malformed entry or unknown item is logged and skipped. Failing to read or
 * parse the file as a whole raises a RuntimeException. Item ids are resolved through the item
 * registry, and the buy and sell costs decide whether a vanilla emerald listing or the local
 * factory is built.
 */
package de.elsaria.wtmi.tradeoffers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jetbrains.annotations.Nullable;

public class TradeOfferUtil {
    /**
     * Classpath path read with getResourceAsStream, so the file must be packaged with the class.
     */
    private static final String TRADES_PATH = "/data/wtmi/villager_trades/sandwich_maker_profession_trades.json";
    /**
     * Shared static state filled by loadTrades and read by getTradeMap.
     */
    private static final Map<Integer, List<VillagerTrades.ItemListing>> tradeMap = new HashMap<>();

    public static void loadTrades() {
        // Clearing first makes a repeated load replace the earlier trades rather than merge with
        // them.
        tradeMap.clear();
        // A missing resource becomes a NullPointerException here, which the outer catch rethrows
        // with the path.
        try (InputStreamReader reader = new InputStreamReader(Objects.requireNonNull(TradeOfferUtil.class.getResourceAsStream(TRADES_PATH)))) {
            JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();

            for (String levelKey : jsonObject.keySet()) {
                // Keys must be integers. A non-numeric key aborts the entire load through the
                // outer catch, not just that level.
                int level = Integer.parseInt(levelKey);
                JsonArray trades = jsonObject.getAsJsonArray(levelKey);
                List<VillagerTrades.ItemListing> factories = new ArrayList<>();

                for (JsonElement element : trades) {
                    // A missing field or unknown item inside one entry is caught here, so only
                    // that trade is dropped and the rest of the level continues.
                    try {
                        JsonObject tradeObject = element.getAsJsonObject().getAsJsonObject("trade");

                        // 'buy' Item
                        JsonObject buyObject = tradeObject.getAsJsonObject("buy");
                        Item buyItem = getItem(buyObject.get("item").getAsString());
                        int buyCount = buyObject.get("count").getAsInt();
                        ItemCost firstBuy = new ItemCost(buyItem, buyCount);

                        // Optional 'buy_extra'
                        Optional<ItemCost> secondBuy = Optional.empty();
                        // Unlike sell_extra, a malformed buy_extra is not caught separately and
                        // drops the whole trade.
                        if (tradeObject.has("buy_extra")) {
                            JsonObject buyExtraObject = tradeObject.getAsJsonObject("buy_extra");
                            Item buyExtraItem = getItem(buyExtraObject.get("item").getAsString());
                            int buyExtraCount = buyExtraObject.get("count").getAsInt();
                            secondBuy = Optional.of(new ItemCost(buyExtraItem, buyExtraCount));
                        }

                        // 'sell' item
                        JsonObject sellObject = tradeObject.getAsJsonObject("sell");
                        Item sellItem = getItem(sellObject.get("item").getAsString());
                        int sellCount = sellObject.get("count").getAsInt();
                        ItemStack sellItemStack = new ItemStack(sellItem, sellCount);

                        // Other trade properties
                        int maxUses = tradeObject.get("max_uses").getAsInt();
                        int experience = tradeObject.get("experience").getAsInt();
                        float priceMultiplier = tradeObject.get("price_multiplier").getAsFloat();

                        // Optional 'sell_extra'
                        Optional<ItemStack> sellExtraStack = Optional.empty();
                        if (tradeObject.has("sell_extra")) {
                            // Parsed in its own try so a bad sell_extra only logs and leaves the
                            // Optional empty.
                            try {
                                JsonObject sellExtraObject = tradeObject.getAsJsonObject("sell_extra");
                                Item sellExtraItem = getItem(sellExtraObject.get("item").getAsString());
                                int sellExtraCount = sellExtraObject.get("count").getAsInt();
                                sellExtraStack = Optional.of(new ItemStack(sellExtraItem, sellExtraCount));
                            } catch (Exception ex) {
                                System.err.println("Failed to parse 'sell_extra' for a trade: " + tradeObject + "\nError: " + ex.getMessage());
                            }
                        }

                        // Check for identical buy/sell items
                        if (firstBuy.itemStack().getItem().equals(sellItem) && firstBuy.count() == sellCount && secondBuy.isEmpty()) {
                            System.out.println("Skipping identical buy/sell trade: " + tradeObject);
                            continue;
                        }

                        // Create the trade offer factory
                        factories.add(createTradeOfferFactory(firstBuy, secondBuy, sellItemStack, maxUses, experience, priceMultiplier));
                    } catch (Exception e) {
                        System.err.println("Failed to parse trade: " + element.toString() + "\nError: " + e.getMessage());
                    }
                }

                // only add to the map if factories node is not empty
                if (!factories.isEmpty()) {
                    // A level whose every entry failed or was skipped is left out of the map
                    // entirely.
                    tradeMap.put(level, factories);
                }
            }
        } catch (Exception e) {
            // Any failure outside the per-trade catches ends the load here, with tradeMap possibly
            // partly filled.
            throw new RuntimeException("Failed to load villager trades from JSON: " + TRADES_PATH, e);
        }
    }

    /**
     * Picks the listing type. Only a trade paid purely in emeralds with no second cost uses the
     * vanilla ItemsForEmeralds. For example, 3 emeralds for 5 bread becomes ItemsForEmeralds(bread
     * stack, 3, 5, ...). Every other case, such as 10 wheat for 1 emerald or any trade with a
     * second cost, gets ItemForOtherItemFactory with the costs unchanged.
     */
    private static VillagerTrades.ItemListing createTradeOfferFactory(ItemCost firstBuy, Optional<ItemCost> secondBuy, ItemStack sellItemStack, int maxUses, int experience, float priceMultiplier) {
        Item firstBuyItem = firstBuy.itemStack().getItem();
        Item sellItem = sellItemStack.getItem();

        // Check if emerald trade
        if (secondBuy.isEmpty() && (firstBuyItem == Items.EMERALD || sellItem == Items.EMERALD)) {
            if (firstBuyItem == Items.EMERALD) {
                // From emeralds to item
                return new VillagerTrades.ItemsForEmeralds(
                        sellItemStack, firstBuy.count(),
                        sellItemStack.getCount(), maxUses, experience, priceMultiplier
                );
            } else {
                // From item to emeralds
                return new ItemForOtherItemFactory(firstBuy, secondBuy, sellItemStack, maxUses, experience, priceMultiplier);
            }
        }

        // Item for item trade
        return new ItemForOtherItemFactory(firstBuy, secondBuy, sellItemStack, maxUses, experience, priceMultiplier);
    }

    /**
     * The item registry returns air for an unknown id, so air is treated as an error unless the id
     * was literally minecraft:air. The compare is on the raw string, so "air" without a namespace
     * also throws.
     */
    private static Item getItem(String id) {
        ResourceLocation identifier = ResourceLocation.parse(id);
        Item item = BuiltInRegistries.ITEM.get(identifier);
        if (item == Items.AIR && !id.equals("minecraft:air")) {
            throw new IllegalArgumentException("Unknown item ID: " + id);
        }
        return item;
    }

    public static Map<Integer, VillagerTrades.ItemListing[]> getTradeMap() {
        // Builds a fresh map with new arrays on each call, so changing the result does not alter
        // tradeMap; the listing objects themselves are shared.
        Map<Integer, VillagerTrades.ItemListing[]> result = new HashMap<>();
        for (Map.Entry<Integer, List<VillagerTrades.ItemListing>> entry : tradeMap.entrySet()) {
            result.put(entry.getKey(), entry.getValue().toArray(new VillagerTrades.ItemListing[0]));
        }
        return result;
    }

    public static Int2ObjectMap<VillagerTrades.ItemListing[]> copyToFastUtilMap(Map<Integer, VillagerTrades.ItemListing[]> map) {
        // Copies the entries into a fastutil int-keyed map, unboxing the level keys.
        return new Int2ObjectOpenHashMap<>(map);
    }

    /**
     * Listing that ignores the entity and random source and builds a MerchantOffer from the same
     * stored costs, result and limits on every call.
     */
    private static class CustomTradeFactory implements VillagerTrades.ItemListing {
        private final ItemCost firstBuy;
        private final Optional<ItemCost> secondBuy;
        private final ItemStack sell;
        private final int maxUses;
        private final int experience;
        private final float priceMultiplier;

        public CustomTradeFactory(ItemCost firstBuy, Optional<ItemCost> secondBuy, ItemStack sell, int maxUses, int experience, float priceMultiplier) {
            this.firstBuy = firstBuy;
            this.secondBuy = secondBuy;
            this.sell = sell;
            this.maxUses = maxUses;
            this.experience = experience;
            this.priceMultiplier = priceMultiplier;
        }

        @Nullable
        @Override
        public MerchantOffer getOffer(Entity entity, RandomSource random) {
            return new MerchantOffer(firstBuy, secondBuy, sell, maxUses, experience, this.priceMultiplier);
        }
    }

    private static class ItemForOtherItemFactory extends CustomTradeFactory {
        public ItemForOtherItemFactory(ItemCost firstBuy, Optional<ItemCost> secondBuy, ItemStack sell, int maxUses, int experience, float priceMultiplier) {
            super(firstBuy, secondBuy, sell, maxUses, experience, priceMultiplier);
        }

        /**
         * Convenience form for a simple one-item-for-one-item trade with no second cost.
         */
        public ItemForOtherItemFactory(Item buyItem, int buyCount, Item sellItem, int sellCount, int maxUses, int experience, float priceMultiplier) {
            super(new ItemCost(buyItem, buyCount), Optional.empty(), new ItemStack(sellItem, sellCount), maxUses, experience, priceMultiplier);
        }
    }
}
