// Stand-in for FML's FMLPaths: the game folder (a setting of the stand-in host: the system property
// standin.gameDir, default "run") and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR,
    CONFIGDIR;

    public Path get() {
        Path gameDir = Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
