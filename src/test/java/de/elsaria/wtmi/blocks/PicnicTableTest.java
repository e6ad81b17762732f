/*
 * Drives picnic tables through a running server with joined players, each of whom has a client of
 * its own. The tests cover placing and breaking both halves, rotating and mirroring the block
 * state, and opening the sandwich menu. They also cover moving items into the menu's slots,
 * crafting alone with the button or together through the ready countdown, and saving the block
 * entity. Each test places its own table at a fresh spot from freeSpot(), so tests share the
 * server and level but never a table. Items enter either through menu clicks or straight through
 * setItem on the table's own slots: ingredients in the low slots, condiments from 6, bread in 10
 * and the sandwich in 11.
 */
package de.elsaria.wtmi.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.blockentities.PicnicTableBlockEntity;
import de.elsaria.wtmi.client.screen.SandwichScreen;
import de.elsaria.wtmi.client.screen.SandwichScreenHandler;
import de.elsaria.wtmi.enums.TablePart;
import de.elsaria.wtmi.init.BlockInit;
import de.elsaria.wtmi.init.ItemsInit;
import de.elsaria.wtmi.net.TakeSandwichPacket;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PicnicTableTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * Only ever grows, so no two tables in one run get the same spot.
     */
    private static int nextX;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.server();
        level = server.overworld();
    }

    /** A free spot of its own for each table, far from the others. */
    private static BlockPos freeSpot() {
        // Ten blocks apart on x: the first spot is (10, 64, 100) and the next (20, 64, 100),
        // leaving a wide gap between two-block tables.
        nextX += 10;
        return new BlockPos(nextX, 64, 100);
    }

    private static BlockPos east(BlockPos pos) {
        // Every table placed here faces SOUTH, and for SOUTH the RIGHT half is EAST of the LEFT
        // one, since TablePart.getDirection gives LEFT the counter-clockwise turn of SOUTH, which
        // is EAST.
        return pos.relative(Direction.EAST);
    }

    private static Item ingredient(String name) {
        return ItemsInit.INGREDIENT_ITEMS.get(name).get();
    }

    private static Item condiment(String name) {
        return ItemsInit.CONDIMENT_ITEMS.get(name).get();
    }

    /** The player, looking north, uses an oak table item on the cell: the table faces south. */
    private static BlockPos placeTable(ServerPlayer player, BlockPos pos) {
        player.setYRot(180);
        // A stack of one, so a successful placement leaves the hand empty and a refused one leaves
        // it at 1.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsInit.OAK_SANDWICH_TABLE_ITEM.get()));
        use(player, pos);
        return pos;
    }

    private static void use(ServerPlayer player, BlockPos pos) {
        // Uses whatever the main hand holds on the upper face of pos; the same call opens the
        // table's menu for a player who already placed it or who holds nothing.
        player.gameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP, pos));
    }

    private static PicnicTableBlockEntity table(BlockPos pos) {
        return (PicnicTableBlockEntity) level.getBlockEntity(pos);
    }

    private static Button button(ServerPlayer player) {
        // Expects the client's open screen to have the action button as its first child; with no
        // screen open this fails.
        return (Button) player.client.screen.children().get(0);
    }

    private static void press(ServerPlayer player) {
        player.client.execute(() -> button(player).onPress());
    }

    private static void close(ServerPlayer player) {
        player.client.execute(() -> player.client.screen.onClose());
    }

    /** Bread (two), ham and butter: a sandwich with powers. */
    private static void fillForSandwich(PicnicTableBlockEntity table) {
        // Two bread instead of one lets the tests see that a sandwich uses a single slice, with
        // slot 10 dropping from 2 to 1.
        table.setItem(10, new ItemStack(Items.BREAD, 2));
        table.setItem(0, new ItemStack(ingredient("ham")));
        table.setItem(6, new ItemStack(condiment("butter")));
    }

    @Test
    void placingPutsBothHalvesWithTheirBlockEntitiesAndTheItemName() throws Exception {
        ServerPlayer player = TestHost.join("placer");
        BlockPos left = placeTable(player, freeSpot());
        BlockState leftState = level.getBlockState(left);
        assertSame(BlockInit.OAK_SANDWICH_TABLE.get(), leftState.getBlock());
        assertEquals(Direction.SOUTH, leftState.getValue(PicnicTableBlock.FACING));
        assertEquals(TablePart.LEFT, leftState.getValue(PicnicTableBlock.PART));
        BlockState rightState = level.getBlockState(east(left));
        assertEquals(TablePart.RIGHT, rightState.getValue(PicnicTableBlock.PART));
        assertEquals(Direction.SOUTH, rightState.getValue(PicnicTableBlock.FACING));
        assertInstanceOf(PicnicTableBlockEntity.class, level.getBlockEntity(east(left)));
        assertEquals("Oak Picnic Table", table(left).getDisplayName().getString());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());

        BlockPos blocked = freeSpot();
        // Flag 3 updates neighbours and sends the change to clients; the block in the east cell
        // leaves no room for the RIGHT half.
        level.setBlock(east(blocked), BlockInit.SANDWICH_BLOCK.get().defaultBlockState(), 3);
        placeTable(player, blocked);
        // The placement is refused as a whole: no lone LEFT half appears and the item is not used.
        assertTrue(level.getBlockState(blocked).isAir());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void rotateMirrorAndShapeFollowTheFacing() {
        BlockState north = BlockInit.OAK_SANDWICH_TABLE.get().defaultBlockState();
        BlockState east = north.rotate(Rotation.CLOCKWISE_90);
        assertEquals(Direction.EAST, east.getValue(PicnicTableBlock.FACING));
        assertEquals(TablePart.LEFT, east.getValue(PicnicTableBlock.PART));
        // Mirroring left to right turns NORTH into SOUTH and swaps the halves, so LEFT becomes
        // RIGHT; front to back leaves a NORTH facing as it is, and Mirror.NONE must return the
        // very same state object.
        BlockState mirrored = north.mirror(Mirror.LEFT_RIGHT);
        assertEquals(Direction.SOUTH, mirrored.getValue(PicnicTableBlock.FACING));
        assertEquals(TablePart.RIGHT, mirrored.getValue(PicnicTableBlock.PART));
        assertEquals(Direction.NORTH, north.mirror(Mirror.FRONT_BACK).getValue(PicnicTableBlock.FACING));
        assertSame(north, north.mirror(Mirror.NONE));

        // The NORTH left half's leg at x .75-.875, z .75-.875 stands at x .125-.25 once turned east.
        List<AABB> northBoxes = north.getShape(level, BlockPos.ZERO, CollisionContext.empty()).toAabbs();
        List<AABB> eastBoxes = east.getShape(level, BlockPos.ZERO, CollisionContext.empty()).toAabbs();
        assertEquals(northBoxes.size(), eastBoxes.size());
        // Mapping each quarter turn (x, z) to (1 - z, x), as TablePart.rotateShape does, sends x
        // .75-.875 to 1 - .875 = .125 up to 1 - .75 = .25, while the new z takes the old x,
        // .75-.875.
        assertTrue(northBoxes.stream().anyMatch(box -> box.minX == .75 && box.maxX == .875 && box.minZ == .75 && box.maxZ == .875 && box.maxY == .75));
        assertTrue(eastBoxes.stream().anyMatch(box -> box.minX == .125 && box.maxX == .25 && box.minZ == .75 && box.maxZ == .875 && box.maxY == .75));
        // The leg must also be gone from its NORTH spot, so the east shape has really moved rather
        // than gained extra boxes.
        assertFalse(eastBoxes.stream().anyMatch(box -> box.minX == .75 && box.maxX == .875 && box.minZ == .75 && box.maxZ == .875));
    }

    @Test
    void breakingEitherHalfRemovesTheTableDropsItsItemsInSurvivalAndClosesMenus() throws Exception {
        ServerPlayer breaker = TestHost.join("breaker");
        ServerPlayer sitter = TestHost.join("sitter");
        BlockPos left = placeTable(breaker, freeSpot());
        // The sitter's open menu must be closed when the table goes.
        use(sitter, left);
        assertInstanceOf(SandwichScreenHandler.class, sitter.containerMenu);
        table(left).setItem(0, new ItemStack(ingredient("ham")));
        // Checked first so the later air check shows the removal reached the sitter's client, not
        // that the block was never there.
        assertInstanceOf(PicnicTableBlock.class, sitter.client.level.getBlockState(east(left)).getBlock());
        breaker.gameMode.destroyBlock(left);
        assertTrue(level.getBlockState(left).isAir() && level.getBlockState(east(left)).isAir());
        assertTrue(sitter.client.level.getBlockState(left).isAir() && sitter.client.level.getBlockState(east(left)).isAir());
        assertNull(level.getBlockEntity(left));
        assertNull(level.getBlockEntity(east(left)));
        assertSame(sitter.inventoryMenu, sitter.containerMenu);
        assertNull(sitter.client.screen);
        // The LEFT cell's column from y 0 to 255, where both drops are expected, the contents
        // before the table item.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(left.getX(), 0, left.getZ(), left.getX() + 1, 255, left.getZ() + 1));
        assertEquals(2, drops.size());
        assertTrue(drops.get(0).getItem().is(ingredient("ham")));
        assertTrue(drops.get(1).getItem().is(ItemsInit.OAK_SANDWICH_TABLE_ITEM.get()));

        BlockPos other = placeTable(breaker, freeSpot());
        use(sitter, other);
        table(other).setItem(0, new ItemStack(ingredient("ham")));
        // Breaking the RIGHT half in creative must still remove the LEFT one, yet drop neither the
        // ham nor the table item.
        breaker.setGameMode(GameType.CREATIVE);
        breaker.gameMode.destroyBlock(east(other));
        breaker.setGameMode(GameType.SURVIVAL);
        assertTrue(level.getBlockState(other).isAir());
        // From x - 1 to x + 3 and z - 1 to z + 2, the box takes in both halves and a block of
        // margin around them.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(other.getX() - 1, 0, other.getZ() - 1, other.getX() + 3, 255, other.getZ() + 2)).isEmpty());
        assertSame(sitter.inventoryMenu, sitter.containerMenu);
    }

    @Test
    void breakingTheRightHalfInSurvivalGivesBackOneTableItem() throws Exception {
        ServerPlayer breaker = TestHost.join("rightBreaker");
        BlockPos left = placeTable(breaker, freeSpot());
        // A survival break of the RIGHT half removes both halves but gives back exactly one table
        // item, not one per half.
        breaker.gameMode.destroyBlock(east(left));
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(left.getX() - 1, 0, left.getZ() - 1, left.getX() + 3, 255, left.getZ() + 2));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ItemsInit.OAK_SANDWICH_TABLE_ITEM.get()));
        assertEquals(1, drops.get(0).getItem().getCount());
    }

    @Test
    void aTableSetBesideAnotherLeavesBothStanding() throws Exception {
        ServerPlayer player = TestHost.join("neighbour");
        BlockPos oak = placeTable(player, freeSpot());
        table(oak).setItem(0, new ItemStack(ingredient("ham")));
        // Two cells east of the oak LEFT half, so the birch LEFT half touches the oak RIGHT half.
        BlockPos birch = east(east(oak));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemsInit.BIRCH_SANDWICH_TABLE_ITEM.get()));
        use(player, birch);
        for (BlockPos pos : List.of(oak, east(oak), birch, east(birch))) {
            assertInstanceOf(PicnicTableBlock.class, level.getBlockState(pos).getBlock());
        }
        assertTrue(table(oak).getItem(0).is(ingredient("ham")));
    }

    @Test
    void usingTheTableOpensTheMenuAndScreenUntilSixPlayersSit() throws Exception {
        BlockPos left = placeTable(TestHost.join("host"), freeSpot());
        for (int i = 0; i < 6; i++) {
            ServerPlayer player = TestHost.join("guest" + i);
            // Even guests use the LEFT half and odd ones the RIGHT, yet all six land in one menu
            // titled with the LEFT table's name and are counted on the LEFT block entity.
            use(player, i % 2 == 0 ? left : east(left));
            assertInstanceOf(SandwichScreenHandler.class, player.containerMenu);
            SandwichScreen screen = assertInstanceOf(SandwichScreen.class, player.client.screen);
            assertEquals(table(left).getDisplayName(), screen.getTitle());
        }
        assertEquals(6, table(left).getInteractingPlayerCount());
        ServerPlayer seventh = TestHost.join("seventh");
        // A seventh player is turned away, so the limit is six per table, counted across both
        // halves.
        use(seventh, left);
        assertSame(seventh.inventoryMenu, seventh.containerMenu);
        assertNull(seventh.client.screen);
        assertEquals("The picnic table is full", seventh.shownMessages.get(0).getString());
    }

    @Test
    void slotsTakeOnlyTheirItemsOneEachAndClosingGivesInputsBack() throws Exception {
        ServerPlayer player = TestHost.join("cook");
        BlockPos left = placeTable(player, freeSpot());
        use(player, left);
        SandwichScreenHandler menu = (SandwichScreenHandler) player.containerMenu;
        PicnicTableBlockEntity table = table(left);

        menu.setCarried(new ItemStack(ingredient("apple"), 5));
        // The assertions expect menu slot 0 to be the bread slot (table slot 10), menu slot 7 a
        // condiment slot (table slot 6) and menu slot 11 the output, so all three refuse an apple.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        menu.clicked(7, 0, ClickType.PICKUP, player);
        menu.clicked(11, 0, ClickType.PICKUP, player);
        assertTrue(table.getItem(10).isEmpty() && table.getItem(6).isEmpty() && table.getItem(11).isEmpty());
        // Menu slot 1 is table slot 0, an ingredient slot; of the five carried apples it takes
        // only one, leaving four.
        menu.clicked(1, 0, ClickType.PICKUP, player);
        assertEquals(1, table.getItem(0).getCount());
        assertEquals(4, menu.getCarried().getCount());
        menu.setCarried(ItemStack.EMPTY);

        // Shift-click from the player's inventory (menu slots 12-47) routes each stack by the rules.
        player.getInventory().setItem(9, new ItemStack(ingredient("apple"), 3));
        player.getInventory().setItem(10, new ItemStack(condiment("salt"), 2));
        player.getInventory().setItem(11, new ItemStack(Items.BREAD, 3));
        // Menu slots 12, 13 and 14 hold inventory slots 9, 10 and 11.
        menu.clicked(12, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(13, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(14, 0, ClickType.QUICK_MOVE, player);
        // Table slot 0 already holds an apple, so the three shift-clicked apples go one each into
        // slots 1, 2 and 3 and slot 4 stays empty; the two salts split over 6 and 7, but all three
        // bread stay together in slot 10.
        for (int slot = 0; slot < 4; slot++) {
            assertEquals(1, table.getItem(slot).getCount());
        }
        assertTrue(table.getItem(4).isEmpty());
        assertTrue(table.getItem(6).is(condiment("salt")) && table.getItem(7).is(condiment("salt")));
        assertEquals(3, table.getItem(10).getCount());
        assertTrue(player.getInventory().getItem(9).isEmpty());

        // With the inventory full, closing drops what does not fit at the player's feet.
        for (int slot = 0; slot < 36; slot++) {
            // All 36 inventory slots are full, so nothing from the table can be handed back.
            player.getInventory().setItem(slot, new ItemStack(Items.EMERALD, 64));
        }
        close(player);
        assertSame(player.inventoryMenu, player.containerMenu);
        for (int slot = 0; slot < 11; slot++) {
            assertTrue(table.getItem(slot).isEmpty());
        }
        // Four apple slots, two salt slots and the bread stack make 7 item entities, looked for in
        // a small box around the origin.
        assertEquals(7, level.getEntitiesOfClass(ItemEntity.class, new AABB(-1, -1, -1, 1, 1, 1)).size());
        assertEquals(0, table.getInteractingPlayerCount());
    }

    @Test
    void aPlayerAloneMakesASandwichWithTheButton() throws Exception {
        ServerPlayer player = TestHost.join("alone");
        BlockPos left = placeTable(player, freeSpot());
        use(player, left);
        assertEquals("Create Sandwich", button(player).getMessage().getString());
        PicnicTableBlockEntity table = table(left);

        table.setItem(0, new ItemStack(ingredient("ham")));
        // Ham alone, without bread, makes nothing and uses nothing up.
        press(player);
        assertTrue(table.getItem(11).isEmpty());
        assertTrue(table.getItem(0).is(ingredient("ham")));

        fillForSandwich(table);
        press(player);
        ItemStack sandwich = table.getItem(11);
        assertTrue(sandwich.is(ItemsInit.SANDWICH_ITEM.get()));
        // The count of powers comes from the Powers list in the stack's custom data, and the lore
        // must have exactly one line more than that.
        int powers = sandwich.get(DataComponents.CUSTOM_DATA).getUnsafe().getList("Powers", Tag.TAG_COMPOUND).size();
        assertTrue(powers > 0);
        assertEquals(1 + powers, sandwich.get(DataComponents.LORE).lines().size());
        // Of the two bread only one is used, while the ham and butter are used up whole.
        assertEquals(1, table.getItem(10).getCount());
        assertTrue(table.getItem(0).isEmpty() && table.getItem(6).isEmpty());
        assertTrue(player.client.player.containerMenu.getSlot(11).getItem().is(ItemsInit.SANDWICH_ITEM.get()));

        // With the output slot taken nothing is used up.
        fillForSandwich(table);
        // The earlier sandwich still fills slot 11, so this press changes nothing and the bread
        // stays at 2.
        press(player);
        assertEquals(2, table.getItem(10).getCount());
        assertTrue(table.getItem(0).is(ingredient("ham")));

        // TakeSandwichPacket makes the sender's menu send its changes.
        table.setItem(11, ItemStack.EMPTY);
        Minecraft client = player.client;
        assertFalse(client.player.containerMenu.getSlot(11).getItem().isEmpty());
        client.execute(() -> NetworkManager.sendToServer(new TakeSandwichPacket()));
        assertTrue(client.player.containerMenu.getSlot(11).getItem().isEmpty());
    }

    @Test
    void aSandwichOfARecipesItemsTakesItsNameAndModelData() throws Exception {
        ServerPlayer player = TestHost.join("recipeCook");
        BlockPos left = placeTable(player, freeSpot());
        use(player, left);
        PicnicTableBlockEntity table = table(left);
        fillForSandwich(table);
        press(player);
        // Bread, ham and butter match a recipe and give Ham Sandwich with model data 1; adding a
        // salt breaks the match and gives Custom Sandwich with model data 0.
        assertEquals("Ham Sandwich", table.getItem(11).getHoverName().getString());
        assertEquals(1, table.getItem(11).get(DataComponents.CUSTOM_MODEL_DATA).value());

        // The output is cleared first, otherwise the next press would be refused.
        table.setItem(11, ItemStack.EMPTY);
        fillForSandwich(table);
        table.setItem(7, new ItemStack(condiment("salt")));
        press(player);
        assertEquals("Custom Sandwich", table.getItem(11).getHoverName().getString());
        assertEquals(0, table.getItem(11).get(DataComponents.CUSTOM_MODEL_DATA).value());
    }

    @Test
    void aSandwichOfOneFlavorGetsThatFlavorsBonusAlone() throws Exception {
        ServerPlayer player = TestHost.join("sourCook");
        BlockPos left = placeTable(player, freeSpot());
        use(player, left);
        PicnicTableBlockEntity table = table(left);
        // A single bread and one sour condiment, so the sandwich carries one flavor only.
        table.setItem(10, new ItemStack(Items.BREAD));
        table.setItem(6, new ItemStack(condiment("sour_herba_mystica")));
        press(player);
        ListTag powers = table.getItem(11).get(DataComponents.CUSTOM_DATA).getUnsafe().getList("Powers", Tag.TAG_COMPOUND);
        // Sour alone earns Teensy Power's bonus, not Sweet and Sour's Catching Power.
        assertEquals(List.of("TITLE_POWER", "TEENSY_POWER"), powers.stream().map(power -> ((CompoundTag) power).getString("PowerType")).toList());
    }

    @Test
    void playersTogetherReadyUpAndTheCountdownCraftsWhileEveryLabelFollows() throws Exception {
        ServerPlayer first = TestHost.join("first");
        ServerPlayer second = TestHost.join("second");
        BlockPos left = placeTable(first, freeSpot());
        use(first, left);
        use(second, left);
        // With two players at the table the button shows a ready count instead of Create Sandwich.
        assertEquals("Ready 0/2", button(first).getMessage().getString());
        // The second player's label is read only after a server tick.
        server.tickServer();
        assertEquals("Ready 0/2", button(second).getMessage().getString());
        fillForSandwich(table(left));

        press(first);
        assertEquals("Ready 1/2", button(first).getMessage().getString());
        assertEquals("Ready 1/2", button(second).getMessage().getString());
        press(second);
        // Each label lasts 20 server ticks, one second at the usual 20 ticks per second, and the
        // output stays empty until all three have passed.
        for (String label : List.of("3", "2", "1")) {
            assertEquals(label, button(first).getMessage().getString());
            assertEquals(label, button(second).getMessage().getString());
            assertTrue(table(left).getItem(11).isEmpty());
            for (int tick = 0; tick < 20; tick++) {
                server.tickServer();
            }
        }
        assertTrue(table(left).getItem(11).is(ItemsInit.SANDWICH_ITEM.get()));
        assertEquals("Ready 0/2", button(second).getMessage().getString());

        close(second);
        // With one player left the button falls back to Create Sandwich.
        assertEquals("Create Sandwich", button(first).getMessage().getString());
    }

    @Test
    void theTableKeepsItsOutputAndNameButNotItsInputs() throws Exception {
        ServerPlayer player = TestHost.join("saver");
        BlockPos left = placeTable(player, freeSpot());
        PicnicTableBlockEntity table = table(left);
        use(player, left);
        fillForSandwich(table);
        press(player);
        ItemStack sandwich = table.getItem(11).copy();
        // Put in after crafting, this ham shows whether inputs are left out of the saved tag.
        table.setItem(0, new ItemStack(ingredient("ham")));

        CompoundTag saved = table.saveWithoutMetadata(level.registryAccess());
        // The update tag and the block entity data packet carry the same tag as a full save, so
        // clients also get the output and the name.
        assertEquals(saved, table.getUpdateTag(level.registryAccess()));
        assertEquals(saved, ClientboundBlockEntityDataPacket.create(table).getTag());
        PicnicTableBlockEntity loaded = new PicnicTableBlockEntity(left, level.getBlockState(left));
        loaded.setLevel(level);
        loaded.loadWithComponents(saved, level.registryAccess());
        assertTrue(ItemStack.matches(sandwich, loaded.getItem(11)));
        assertEquals(sandwich.get(DataComponents.LORE), loaded.getItem(11).get(DataComponents.LORE));
        assertEquals("Oak Picnic Table", loaded.getDisplayName().getString());
        // Neither the ham nor the leftover bread in slot 10 is restored.
        assertTrue(loaded.getItem(0).isEmpty() && loaded.getItem(10).isEmpty());
    }
}
