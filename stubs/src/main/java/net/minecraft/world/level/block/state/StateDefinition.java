// Stand-in for Minecraft's StateDefinition: every combination of a block's property values as one
// shared BlockState each, so states compare with == and setValue finds its neighbour state.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<S> states;

    private StateDefinition(List<S> states) {
        this.states = states;
    }

    public S any() {
        return states.get(0);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * A property added twice is accepted here and only yields overlapping states, whereas the
         * game's builder throws on a duplicate property name.
         */
        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        /** Builds the states of a block (the only owner the stand-in has). */
        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() {
            List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
            combinations.add(new LinkedHashMap<>());
            for (Property<?> property : properties) {
                List<Map<Property<?>, Comparable<?>>> extended = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> combination : combinations) {
                    for (Comparable<?> value : property.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(combination);
                        next.put(property, value);
                        extended.add(next);
                    }
                }
                combinations = extended;
            }
            Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
            List<S> states = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> values : combinations) {
                BlockState state = new BlockState((Block) owner, Map.copyOf(values), table);
                table.put(state.getValues(), state);
                states.add((S) state);
            }
            return new StateDefinition<>(List.copyOf(states));
        }
    }
}
