/*
 * Registers one block entity type, picnic_table_block_entity, that attaches PicnicTableBlockEntity
 * to the eleven wood-variant picnic table blocks from BlockInit. The block list is built inside a
 * supplier, so the table blocks are only fetched from BlockInit when that supplier is invoked.
 */
package de.elsaria.wtmi.init;

import de.elsaria.wtmi.blockentities.PicnicTableBlockEntity;
import de.elsaria.wtmi.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

@SuppressWarnings("CodeBlock2Expr")
public class BlockEntitesInit {

    /**
     * build(null) gives the type no data-fixer schema. SANDWICH_BLOCK is not in the list, so this
     * entity type is not valid for it.
     */
    public static final Supplier<BlockEntityType<PicnicTableBlockEntity>> SANDWICH_TABLE_BLOCK_ENTITY = RegistryHelper.registerBlockEntity(
            "picnic_table_block_entity",
            () -> BlockEntityType.Builder.of(
                    PicnicTableBlockEntity::new,
                    BlockInit.ACACIA_SANDWICH_TABLE.get(),
                    BlockInit.BAMBOO_SANDWICH_TABLE.get(),
                    BlockInit.BIRCH_SANDWICH_TABLE.get(),
                    BlockInit.CHERRY_SANDWICH_TABLE.get(),
                    BlockInit.CRIMSON_SANDWICH_TABLE.get(),
                    BlockInit.DARK_OAK_SANDWICH_TABLE.get(),
                    BlockInit.JUNGLE_SANDWICH_TABLE.get(),
                    BlockInit.MANGROVE_SANDWICH_TABLE.get(),
                    BlockInit.OAK_SANDWICH_TABLE.get(),
                    BlockInit.SPRUCE_SANDWICH_TABLE.get(),
                    BlockInit.WARPED_SANDWICH_TABLE.get()
            ).build(null)
    );

    /**
     * Empty; calling it loads the class, and loading runs the static registration above.
     */
    public static void init() {

    }
}
