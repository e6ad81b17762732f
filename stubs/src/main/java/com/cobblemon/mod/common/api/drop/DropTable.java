// Stand-in for Cobblemon's DropTable: the loot table drops were rolled from. The stand-in rolls
// nothing; it is only handed to LootDroppedEvent, as the game hands it.
package com.cobblemon.mod.common.api.drop;

public class DropTable {
}
