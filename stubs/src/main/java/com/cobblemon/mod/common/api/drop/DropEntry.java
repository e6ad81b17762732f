// Stand-in for Cobblemon's DropEntry: one possible drop of a loot table, with its chance in percent.
package com.cobblemon.mod.common.api.drop;

public interface DropEntry {
    float getPercentage();
}
