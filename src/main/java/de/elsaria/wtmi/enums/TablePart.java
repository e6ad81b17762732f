package de.elsaria.wtmi.enums;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The two halves of a picnic table. LEFT is the master half; RIGHT stands beside it.
 */
public enum TablePart implements StringRepresentable {
    LEFT,
    RIGHT;

    @Override
    public String getSerializedName() {
        return name().toLowerCase();
    }

    /**
     * The direction from this half to the other one. For a table facing NORTH the RIGHT half stands
     * WEST of the LEFT half.
     */
    public Direction getDirection(Direction facing) {
        return this == LEFT ? facing.getCounterClockWise() : facing.getClockWise();
    }

    /**
     * Turns a shape modelled for NORTH clockwise (seen from above) by 90, 180 or 270 degrees about
     * the block's vertical centre line. Each quarter turn maps (x, z) to (1 - z, x).
     */
    public static VoxelShape rotateShape(VoxelShape shape, int degrees) {
        VoxelShape rotated = shape;
        for (int turn = 0; turn < degrees / 90; turn++) {
            VoxelShape result = Shapes.empty();
            for (AABB box : rotated.toAabbs()) {
                result = Shapes.or(result, Shapes.box(1 - box.maxZ, box.minY, box.minX, 1 - box.minZ, box.maxY, box.maxX));
            }
            rotated = result;
        }
        return rotated;
    }
}
