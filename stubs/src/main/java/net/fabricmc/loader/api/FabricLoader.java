/* Stand-in for Fabric Loader's public API (Fabric Loader is not served here). */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.StandInLauncher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game folder's config/. */
    public Path getConfigDir() {
        return StandInLauncher.gameDir().resolve("config");
    }

    /** Creates each mod's entrypoints of the given kind ("client"), in mod order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        if (!key.equals("client")) return entrypoints;
        for (StandInLauncher.ModInfo mod : StandInLauncher.mods()) {
            for (String name : mod.clientEntrypoints()) {
                try {
                    entrypoints.add(type.cast(Class.forName(name, true, type.getClassLoader())
                            .getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name + " of mod " + mod.id(), e);
                }
            }
        }
        return entrypoints;
    }
}
