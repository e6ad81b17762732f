// Stand-in for Minecraft's ClickType: a plain click, or a shift-click.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
