// Stand-in for Cobblemon's DropTable: the loot table drops were rolled from. The stand-in rolls
// nothing; the table is only carried by LootDroppedEvent.
package com.cobblemon.mod.common.api.drop;

public class DropTable {
}
