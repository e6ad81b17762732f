/*
 * Registers one SandwichPowerEffect for every pairing of a PowerType constant with an ElementType
 * constant. Each supplier returned by RegistryHelper is stored in a shared static map under its
 * "wtmi:<power>_<element>" id. The map stays empty until registerStatusEffects has run.
 */
package de.elsaria.wtmi.init;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.platform.RegistryHelper;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class StatusEffectInit {

    public static final Map<ResourceLocation, Supplier<SandwichPowerEffect>> STATUS_EFFECTS = new HashMap<>();

    public static void registerStatusEffects() {
        for (PowerType powerType : PowerType.values()) {
            for (ElementType elementType : ElementType.values()) {
                // Lowercased constant names joined by an underscore: constants FOO and BAR give
                // "foo_bar".
                String effectName = powerType.name().toLowerCase() + "_" + elementType.name().toLowerCase();
                ResourceLocation effectId = ResourceLocation.fromNamespaceAndPath("wtmi", effectName);


                // Logs each id at debug level as it is built.
                Wtmi.getLogger().debug(String.valueOf(effectId));

                // Register the status effect and store the supplier
                Supplier<SandwichPowerEffect> effectSupplier = RegistryHelper.registerStatusEffect(effectName,
                        () -> new SandwichPowerEffect(powerType, elementType)
                );

                // Store the supplied instance for later use
                STATUS_EFFECTS.put(effectId, effectSupplier);
            }
        }
    }

}
