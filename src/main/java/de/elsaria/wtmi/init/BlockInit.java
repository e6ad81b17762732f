/*
 * Declares the mod's twelve PicnicTableBlock blocks through RegistryHelper: the sandwich_block and
 * eleven wood variants of the picnic table. Each field holds the supplier returned by the helper.
 * BlockEntitesInit and PointOfInterestTypesInit call get on these suppliers, so their block entity
 * and POI types depend on these registrations.
 */
package de.elsaria.wtmi.init;

import de.elsaria.wtmi.blocks.PicnicTableBlock;
import de.elsaria.wtmi.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Handles the registration of all blocks for the sandwich mod.
 */
@SuppressWarnings("CodeBlock2Expr")
public class BlockInit {

    /**
     * Every block in this class uses these settings. Strength 0.5 sets both destroy time and
     * explosion resistance, every state emits light level 1, and noOcclusion stops the block from
     * hiding neighbouring faces.
     */
    public static final Supplier<Block> SANDWICH_BLOCK = RegistryHelper.registerBlock("sandwich_block",
        () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                .strength(0.5f)
                .lightLevel(state -> 1)
                .noOcclusion()
        )
    );
    // 11 TABLE TYPES
    public static final Supplier<Block> ACACIA_SANDWICH_TABLE = RegistryHelper.registerBlock("acacia_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    /**
     * Registry names read wood_picnic_table, while the matching POI in PointOfInterestTypesInit is
     * named picnic_table_wood, for example bamboo_picnic_table and picnic_table_bamboo.
     */
    public static final Supplier<Block> BAMBOO_SANDWICH_TABLE = RegistryHelper.registerBlock("bamboo_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> BIRCH_SANDWICH_TABLE = RegistryHelper.registerBlock("birch_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> CHERRY_SANDWICH_TABLE = RegistryHelper.registerBlock("cherry_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    /**
     * Nothing differs between the wood types except the registry name, including the crimson and
     * warped variants.
     */
    public static final Supplier<Block> CRIMSON_SANDWICH_TABLE = RegistryHelper.registerBlock("crimson_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    /**
     * The underscore in dark_oak carries over into the POI name picnic_table_dark_oak.
     */
    public static final Supplier<Block> DARK_OAK_SANDWICH_TABLE = RegistryHelper.registerBlock("dark_oak_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> JUNGLE_SANDWICH_TABLE = RegistryHelper.registerBlock("jungle_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> MANGROVE_SANDWICH_TABLE = RegistryHelper.registerBlock("mangrove_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    /**
     * The oak variant's item, ItemsInit.OAK_SANDWICH_TABLE_ITEM, is the icon of the picnic table
     * creative tab.
     */
    public static final Supplier<Block> OAK_SANDWICH_TABLE = RegistryHelper.registerBlock("oak_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> SPRUCE_SANDWICH_TABLE = RegistryHelper.registerBlock("spruce_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );
    public static final Supplier<Block> WARPED_SANDWICH_TABLE = RegistryHelper.registerBlock("warped_picnic_table",
            () -> new PicnicTableBlock(BlockBehaviour.Properties.of()
                    .strength(0.5f)
                    .lightLevel(state -> 1)
                    .noOcclusion()
            )
    );

    /**
     * Empty; calling it forces class initialization, which evaluates every static field above in
     * declaration order and so performs all twelve registrations.
     */
    public static void init() {
    }
}
