// Stand-in for Forge 47's FMLPaths (only what gabeupsp uses).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private static Path gameDir = Path.of(System.getProperty("user.dir")).toAbsolutePath();

    public static void loadAbsolutePaths(Path root) {
        gameDir = root.toAbsolutePath().normalize();
    }

    public Path get() {
        return gameDir;
    }
}
