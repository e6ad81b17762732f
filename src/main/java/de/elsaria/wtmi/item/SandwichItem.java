package de.elsaria.wtmi.item;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.misc.SandwichPower;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Effects come from the "Powers" list in the stack's custom data.
 */
public class SandwichItem extends Item {

  private final List<SandwichPower> sandwichPowers;

  public SandwichItem(Properties settings, List<SandwichPower> sandwichPowers) {
    super(settings);
    this.sandwichPowers = sandwichPowers;
  }

  // Called when the player finishes eating the sandwich
  @Override
  public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity user) {
    // Effects are only applied on the server, and only to players.
    if (!world.isClientSide && user instanceof Player player) {
      applySandwichEffects(stack, player);
    }

    // The parent eat logic shrinks the stack by one, except in creative mode
    return super.finishUsingItem(stack, world, user);
  }

  private void applySandwichEffects(ItemStack stack, Player player) {
    CustomData component = stack.get(DataComponents.CUSTOM_DATA);

    // Without custom data or a "Powers" entry, eating grants no effects.
    if (component == null || !component.contains("Powers")) {
      return;
    }

    // Only compound entries are read; a list of any other element type yields an empty list.
    ListTag powersList = component.getUnsafe().getList("Powers", Tag.TAG_COMPOUND);

    List<MobEffectInstance> newEffects = new ArrayList<>();

    for (int i = 0; i < powersList.size(); i++) {
      CompoundTag powerData = powersList.getCompound(i);

      // Retrieve PowerType and ElementType from NBT
      PowerType powerType = PowerType.valueOf(powerData.getString("PowerType"));
      ElementType elementType = ElementType.valueOf(powerData.getString("ElementType"));
      // A missing level reads as 0, giving amplifier -1 and the default duration.
      int level = powerData.getInt("Level");

      // Create the namespaced status effect ID ("wtmi:<power>_<element>")
      ResourceLocation statusEffectId = ResourceLocation.fromNamespaceAndPath("wtmi", powerType.name().toLowerCase() + "_" + elementType.name().toLowerCase());

      // Retrieve the status effect from the registry
      // Throws if no effect is registered under this id.
      Holder<MobEffect> effectEntry = BuiltInRegistries.MOB_EFFECT.getHolder(statusEffectId).get();

      // Effects that are not sandwich powers are skipped.
      if (effectEntry.value() instanceof SandwichPowerEffect) {

        // Level 1 becomes amplifier 0.
        int amplifier = level - 1;
        int duration = getDurationForAmplifier(amplifier); // Fetch duration from config
        MobEffectInstance instance = new MobEffectInstance(
            effectEntry, duration, amplifier
        );

        // Add the effect instance to the list
        newEffects.add(instance);
      }
    }

    int maxConcurrentEffects = Wtmi.configData.maxConcurrentSandwichEffects;
    boolean preventEating = Wtmi.configData.preventEatingWithMaxEffects;
    // Refuse the effects if the player already has the maximum number of active effects
    if (preventEating && player.getActiveEffects().size() >= maxConcurrentEffects) {
      player.displayClientMessage(Component.translatable("message.wtmi.too_many_effects"), true);
      return;
    }
    // Apply or replace the new effects
    if (player.getActiveEffects().size() < maxConcurrentEffects || !preventEating) {
      for (MobEffectInstance newEffect : newEffects) {
        addOrReplaceEffect(player, newEffect);
      }
    }
  }

  /**
   * Amplifiers 0 to 2 use configured durations. Anything else, including -1, gets 36000 ticks,
   * which is 30 minutes at 20 ticks per second.
   */
  private int getDurationForAmplifier(int amplifier) {
    return switch (amplifier) {
      case 0 -> Wtmi.configData.sandwichEffectDurationLevel1;
      case 1 -> Wtmi.configData.sandwichEffectDurationLevel2;
      case 2 -> Wtmi.configData.sandwichEffectDurationLevel3;
      default -> 36000; // Default to 30 minutes if amplifier is outside range
    };
  }

  /**
   * Keeps whichever instance lasts longer. A shorter or equal new effect is dropped even if its
   * amplifier is higher. The old one is removed first so the new instance replaces it outright.
   */
  private void addOrReplaceEffect(Player player, MobEffectInstance newEffect) {
    MobEffectInstance existingEffect = player.getEffect(newEffect.getEffect());
    if (existingEffect != null) {
      if (newEffect.getDuration() > existingEffect.getDuration()) {
        player.removeEffect(newEffect.getEffect());
        player.addEffect(newEffect);
      }
    } else {
      player.addEffect(newEffect);
    }
  }

  // Override the use animation to make it "eat"
  @Override
  public UseAnim getUseAnimation(ItemStack stack) {
    return UseAnim.EAT;
  }

  @Override
  public int getUseDuration(ItemStack stack, LivingEntity user) {
    FoodProperties foodComponent = stack.get(DataComponents.FOOD);
    // Without a food component the use duration is 0.
    return foodComponent != null ? foodComponent.eatDurationTicks() : 0;
  }

  // Override the use method to ensure the player starts eating when right-clicked
  @Override
  public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
    // Starts eating regardless of the player's hunger.
    user.startUsingItem(hand); // Start eating the sandwich when the player right-clicks
    return InteractionResultHolder.consume(user.getItemInHand(hand)); // Consume the action
  }

}
