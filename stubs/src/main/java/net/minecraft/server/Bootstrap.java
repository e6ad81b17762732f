// Stand-in for Minecraft's Bootstrap: fills the registries with the vanilla entries the mod uses,
// before any mod is loaded.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        if (!done) {
            done = true;
            Blocks.AIR.getClass();
            Items.AIR.getClass();
        }
    }
}
