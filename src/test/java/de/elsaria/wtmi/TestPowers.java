package de.elsaria.wtmi;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Sandwich power effects as the mod registers them, and wild Pokémon of given types, for tests of
 * the code that reads a player's powers.
 */
public final class TestPowers {
    private TestPowers() {
    }

    /** The registered effect "wtmi:<power>_<element>". */
    public static Holder<MobEffect> effect(PowerType power, ElementType element) {
        String path = power.name().toLowerCase(Locale.ROOT) + "_" + element.name().toLowerCase(Locale.ROOT);
        return BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.fromNamespaceAndPath("wtmi", path)).orElseThrow();
    }

    public static MobEffectInstance give(LivingEntity entity, PowerType power, ElementType element, int amplifier, int duration) {
        MobEffectInstance instance = new MobEffectInstance(effect(power, element), duration, amplifier);
        entity.addEffect(instance);
        return instance;
    }

    /** A wild Pokémon of a newly registered species; secondary may be null. */
    public static Pokemon pokemon(String speciesName, ElementType primary, ElementType secondary) {
        Species species = new Species(speciesName, primary.getElementalType(), secondary == null ? null : secondary.getElementalType());
        PokemonSpecies.INSTANCE.register(species);
        return new Pokemon(species);
    }

    /** The Pokémon sent out in the server's level. */
    public static PokemonEntity sendOut(Pokemon pokemon) throws Exception {
        return new PokemonEntity(TestHost.server().overworld(), pokemon);
    }
}
