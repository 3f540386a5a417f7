package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Fabric Loader's FabricLoader: the game directory and the loaded mod ids, as the launch sets them. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public Path gameDir = Path.of(".");
    public final Set<String> loadedMods = new HashSet<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }
}
