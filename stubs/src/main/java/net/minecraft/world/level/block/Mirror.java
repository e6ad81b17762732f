// Stand-in for Minecraft's Mirror: LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The turn that mirrors a facing: half a turn when the mirror flips it, else none. */
    public Rotation getRotation(Direction direction) {
        boolean flipsZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean flipsX = direction == Direction.EAST || direction == Direction.WEST;
        return this == LEFT_RIGHT && flipsZ || this == FRONT_BACK && flipsX ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
