/*
 * Turns a two-block picnic table into one usable piece of furniture whose left half owns the
 * shared block entity. Placement claims the clicked cell and the cell beside it. `setPlacedBy`
 * then writes the right half and names the left one. From then on, breaking either half, or any
 * neighbour update that leaves a half without its matching partner, removes both halves. Use,
 * removal cleanup and ticking all resolve to the left half's block entity through
 * `getMasterBlockEntity`. That block entity holds the inventory, the seated-player set and the
 * countdown state.
 */
package de.elsaria.wtmi.blocks;

import com.mojang.serialization.MapCodec;

import de.elsaria.wtmi.blockentities.PicnicTableBlockEntity;
import de.elsaria.wtmi.enums.TablePart;
import de.elsaria.wtmi.init.BlockEntitesInit;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class PicnicTableBlock extends BaseEntityBlock {

    /**
     * Horizontal facing shared with the vanilla horizontal blocks; it sets which way the table
     * points and, through `TablePart`, where the partner half sits.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Marks which half a cell is; only the LEFT half carries the master entity and the ticker.
     */
    public static final EnumProperty<TablePart> PART = EnumProperty.create("part", TablePart.class);

    /**
     * Left-half outline and collision shape in block coordinates for a table facing north; other
     * facings rotate this base in `getRotatedShape`.
     */
    protected static final VoxelShape SHAPE_LEFT = Shapes.or(
            Shapes.box(.75, 0, .75, .875, .75, .875),
            Shapes.box(.75, 0, .1875, .875, .75, .3125),
            Shapes.box(0, .75, .0625, 1, .875, 1),
            Shapes.box(0, .625, .25, .75, .75, .25),
            Shapes.box(0, .625, .8125, .75, .75, .8125),
            Shapes.box(0, .75, .061875, 1, .890625, .061875),
            Shapes.box(0, .75, 1.000625, 1, .890625, 1.000625),
            Shapes.box(0, .875, .0625, 1, .890625, 1),
            Shapes.box(1.000625, .75, .0625, 1.000625, .890625, 1),
            Shapes.box(.8125, .625, .1875, .8125, .75, .75)
    );

    /**
     * Right-half counterpart of `SHAPE_LEFT`, with its legs on the low-x side, also modelled for a
     * north-facing table.
     */
    protected static final VoxelShape SHAPE_RIGHT = Shapes.or(
            Shapes.box(0, .875, .0625, 1, .890625, 1),
            Shapes.box(0, .75, 1.000625, 1, .890625, 1.000625),
            Shapes.box(0, .75, .061875, 1, .890625, .061875),
            Shapes.box(-0.000625, .75, .0625, -0.000625, .890625, 1),
            Shapes.box(0, .75, .0625, 1, .875, 1),
            Shapes.box(.125, 0, .75, .25, .75, .875),
            Shapes.box(.1875, .625, .1875, .1875, .75, .75),
            Shapes.box(.125, 0, .1875, .25, .75, .3125),
            Shapes.box(.25, .625, .8125, 1, .75, .8125),
            Shapes.box(.25, .625, .25, 1, .75, .25)
    );

    public PicnicTableBlock(Properties properties) {
        super(properties);

        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, TablePart.LEFT));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Facing is the opposite of the direction the player looks, so the table faces the placer;
        // a player looking north places a south-facing table.
        Direction facing = context.getHorizontalDirection().getOpposite();
        BlockPos clickedPos = context.getClickedPos();
        BlockPos otherPos = clickedPos.relative(TablePart.LEFT.getDirection(facing));
        Level world = context.getLevel();

        // Both the clicked cell and the neighbour that will hold the right half must be
        // replaceable, or placement is cancelled.
        if (world.getBlockState(clickedPos).canBeReplaced(context) &&
                world.getBlockState(otherPos).canBeReplaced(context)) {
            return defaultBlockState()
                    .setValue(FACING, facing)
                    .setValue(PART, TablePart.LEFT);
        }

        // Returning null tells the game not to place anything.
        return null;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(world, pos, state, placer, stack);

        // Only the server writes the partner half, so clients receive it as a normal block update.
        if (!world.isClientSide) {
            Direction facing = state.getValue(FACING);
            // The right half sits one step from the left half in the direction `TablePart.LEFT`
            // gives for this facing; `getMasterBlockEntity` walks back the opposite way.
            BlockPos rightPos = pos.relative(TablePart.LEFT.getDirection(facing));

            // Flag 3 notifies neighbours and sends the change to clients; the right half keeps the
            // same facing.
            world.setBlock(rightPos, state.setValue(PART, TablePart.RIGHT), 3);
            
            // Auch am rechten Block eine Entity anlegen; der Ticker läuft nur am Master.
            world.setBlockEntity(Objects.requireNonNull(newBlockEntity(rightPos, world.getBlockState(rightPos))));
            
            // The item's display name, including any anvil rename, becomes the master's container
            // name.
            if (world.getBlockEntity(pos) instanceof PicnicTableBlockEntity master) {
                master.setCustomName(stack.getHoverName());
            }
        }
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        if (!world.isClientSide) {
            // Works from either half, since the master is looked up by position.
            PicnicTableBlockEntity master = getMasterBlockEntity(world, pos, state);
            // Creative players break the table without getting its contents back.
            if (master != null && !player.isCreative()) {
                for (int i = 0; i < master.getContainerSize(); i++) {
                    ItemStack stack = master.getItem(i);
                    if (!stack.isEmpty()) {
                        // Items drop at the broken half's position, whichever half that is.
                        Containers.dropItemStack(world, pos.getX(), pos.getY(), pos.getZ(), stack);
                    }
                }
                // Emptying the master after dropping keeps the same stacks from being dropped a
                // second time by later removal handling.
                master.clearContent();
            }

            TablePart part = state.getValue(PART);
            Direction facing = state.getValue(FACING);
            // The code treats `part.getDirection(facing)` as pointing at the partner half for
            // either part.
            BlockPos otherPartPos = pos.relative(part.getDirection(facing));
            BlockState otherState = world.getBlockState(otherPartPos);

            // Only a true partner is removed: same block, opposite part, same facing. An unrelated
            // table placed alongside is left untouched.
            if (otherState.is(this) && otherState.getValue(PART) != part && otherState.getValue(FACING) == facing) {
                // Flag 34 sets the client-update and suppress-drops bits, so the partner vanishes
                // for clients too, without dropping its own item and without neighbor updates.
                world.setBlock(otherPartPos, Blocks.AIR.defaultBlockState(), 34);
                world.removeBlockEntity(otherPartPos); // Auch die Entity am anderen Block entfernen
            }
        }
        // The base implementation runs last, after the partner and the inventory are handled.
        return super.playerWillDestroy(world, pos, state, player);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction directionTowardsNeighbor, BlockState neighborState, LevelAccessor world, BlockPos pos, BlockPos neighborPos) {
        TablePart part = state.getValue(PART);
        Direction facing = state.getValue(FACING);
        Direction connectionDirection = part.getDirection(facing);
        // Only changes on the side facing the partner matter; other neighbours fall through to the
        // default handling.
        if (directionTowardsNeighbor == connectionDirection) {
            if (!neighborState.is(this) ||
                    neighborState.getValue(PART) == part ||
                    neighborState.getValue(FACING) != facing) {
                // A half whose partner is gone, swapped, or turned differently becomes air. If the
                // right half of a north-facing table is replaced by stone, the left half
                // disappears on the next shape update.
                return Blocks.AIR.defaultBlockState();
            }
        }
        return super.updateShape(state, directionTowardsNeighbor, neighborState, world, pos, neighborPos);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success straight away so the hand swings, while the server decides
        // what actually happens.
        if (world.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        
        // Clicking either half opens the same master, so both halves share one inventory and one
        // player list.
        PicnicTableBlockEntity master = getMasterBlockEntity(world, pos, state);
        
        if (master != null) {
            // Check Kapazität (6 Spieler max)
            // Wenn der Spieler schon drin ist, lassen wir ihn rein
             if (!master.interactingPlayers.contains(player.getUUID()) && master.getInteractingPlayerCount() >= PicnicTableBlockEntity.MAX_INTERACTING_PLAYERS) {
                // The `true` argument shows the message above the hotbar instead of in chat.
                player.displayClientMessage(Component.translatable("message.wtmi.picnictable.is_full"), true);
                return InteractionResult.FAIL;
            }

            player.openMenu(master);
            // The menu opens on the master entity itself; CONSUME stops further handling of this
            // click.
            return InteractionResult.CONSUME;
        }
        System.err.println("Error: Could not find PicnicTableBlockEntity master at " + pos + " for onUse");
        // PASS lets the interaction continue as if the table had not handled it.
        return InteractionResult.PASS;
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a real change to a different block triggers cleanup; state changes within this
        // block, such as rotation, skip it.
        if (!state.is(newState.getBlock())) {
            if (!world.isClientSide) {
                // The world already holds the new state here, so a removed left half is found by
                // its own block entity, which is still in place.
                PicnicTableBlockEntity master = state.getValue(PART) == TablePart.LEFT && world.getBlockEntity(pos) instanceof PicnicTableBlockEntity own
                        ? own : getMasterBlockEntity(world, pos, state);
                if (master != null) {
                    // Alle Spieler, die am Tisch sitzen, müssen entfernt werden
                    Set<UUID> playersToKick = new HashSet<>(master.interactingPlayers);
                    master.interactingPlayers.clear();
                    master.readyPlayers.clear();
                    // Clearing ready players and the countdown stops a pending countdown from
                    // firing for a table that no longer exists.
                    master.countdownActive = false;
                    master.countdownTicks = 0;

                    for (UUID uuid : playersToKick) {
                        // Player lookup needs the server's player list, which only a `ServerLevel`
                        // provides.
                        if (world instanceof ServerLevel sw) {
                            ServerPlayer p = sw.getServer().getPlayerList().getPlayer(uuid);
                            // Players who have logged off return null and are skipped.
                            if (p != null) {
                                p.closeContainer();
                            }
                        }
                    }
                }
            }
            super.onRemove(state, world, pos, newState, isMoving);
        } else {
            super.onRemove(state, world, pos, newState, isMoving);
        }
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block only from its properties; it carries no extra fields.
        return simpleCodec(PicnicTableBlock::new);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL makes the block render through its baked JSON model rather than as invisible or
        // entity-rendered.
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here before `registerDefaultState` in the constructor
        // can set them.
        builder.add(FACING, PART);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        TablePart part = state.getValue(PART);
        return getRotatedShape(facing, part);
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        TablePart part = state.getValue(PART);
        return getRotatedShape(facing, part);
    }
    
    @Override
    public VoxelShape getInteractionShape(BlockState state, BlockGetter world, BlockPos pos) {
         // The interaction shape is empty, so it adds no extra targeting surface to the table.
         return Shapes.empty();
    }

    /**
     * Picks the base shape by part, then rotates it clockwise by the facing's quarter turns.
     * NORTH, and any facing not listed, returns the base unrotated, for example EAST turns
     * `SHAPE_LEFT` by 90 degrees.
     */
    private VoxelShape getRotatedShape(Direction facing, TablePart part) {
        VoxelShape baseShape = (part == TablePart.LEFT) ? SHAPE_LEFT : SHAPE_RIGHT;
        return switch (facing) {
            case EAST -> TablePart.rotateShape(baseShape, 90);
            case SOUTH -> TablePart.rotateShape(baseShape, 180);
            case WEST -> TablePart.rotateShape(baseShape, 270);
            default -> baseShape;
        };
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only facing changes; the part stays the same because rotating the structure keeps left
        // and right in their places.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) return state;
        // Mirroring is done as a rotation chosen for the current facing, and then the parts are
        // swapped. A reflected left half ends up on the right side of its partner.
        BlockState s = state.rotate(mirror.getRotation(state.getValue(FACING)));
        return s.setValue(PART, state.getValue(PART) == TablePart.LEFT ? TablePart.RIGHT : TablePart.LEFT);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Both halves get a block entity of this type; only the LEFT one is used as master.
        return new PicnicTableBlockEntity(pos, state);
    }

    @Nullable
    private PicnicTableBlockEntity getMasterBlockEntity(Level world, BlockPos pos, BlockState state) {
        // Guards against states of other blocks, for example when called after the cell has
        // already changed.
        if (!state.is(this)) return null;

        TablePart part = state.getValue(PART);
        BlockPos masterPos;

        if (part == TablePart.LEFT) {
            masterPos = pos;
        } else {
             Direction facing = state.getValue(FACING);
             Direction offsetDir = TablePart.LEFT.getDirection(facing);
             // From a right half, the step is opposite to the left-to-right offset used in
             // `setPlacedBy`.
             masterPos = pos.relative(offsetDir.getOpposite());
        }

        BlockEntity be = world.getBlockEntity(masterPos);
        if (be instanceof PicnicTableBlockEntity pbe) {
             BlockState masterState = world.getBlockState(masterPos);
             // The entity is accepted only if the cell really holds this block's left half. A
             // stray or mismatched entity yields null, and the callers treat null as no table.
             if (masterState.is(this) && masterState.getValue(PART) == TablePart.LEFT) {
                return pbe;
            }
        }
        return null;
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
        // Only the server-side left half ticks, so each table runs its countdown logic once.
        if (!world.isClientSide && state.getValue(PART) == TablePart.LEFT) {
            // The helper returns null when the requested type differs from the registered table
            // entity type, so mismatched entities get no ticker.
            return createTickerHelper(type, BlockEntitesInit.SANDWICH_TABLE_BLOCK_ENTITY.get(), (level, pos, s, be) -> {
                 PicnicTableBlockEntity.tick(level, pos, s, be);
            });
        }
        return null;
    }
}
