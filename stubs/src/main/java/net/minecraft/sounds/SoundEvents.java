// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = register("entity.firework_rocket.large_blast");
    public static final SoundEvent VILLAGER_WORK_FARMER = register("entity.villager.work_farmer");

    private static SoundEvent register(String name) {
        // Unlike the game, nothing enters the sound event registry.
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
