// Stand-in for Architectury's Platform: on NeoForge the config folder is FML's.
package dev.architectury.platform;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class Platform {
    public static Path getConfigFolder() {
        return FMLPaths.CONFIGDIR.get();
    }
}
