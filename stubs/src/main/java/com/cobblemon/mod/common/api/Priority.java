// Stand-in for Cobblemon's Priority: the order in which subscribers hear of an event, HIGHEST first.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
