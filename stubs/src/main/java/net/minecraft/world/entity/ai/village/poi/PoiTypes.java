// Stand-in for Minecraft's PoiTypes: which POI type a block state belongs to (members public, as
// NeoForge's access transformer makes them).
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
    public static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

    public static Set<BlockState> getBlockStates(Block block) {
        return Set.copyOf(block.getStateDefinition().getPossibleStates());
    }

    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }
}
