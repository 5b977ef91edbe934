/* Stand-in for OneConfig's UI registry of configs (OneConfig is not served here). */
package org.polyfrost.oneconfig.internal.ui.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.polyfrost.oneconfig.api.config.v1.Tree;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private final Map<String, ConfigData> configs = new LinkedHashMap<>();

    private ConfigRegistry() {}

    public ConfigData findById(String id) {
        return configs.get(id);
    }

    /** Registers the tree under its id, replacing an entry of the same id. */
    public void registerTree(Tree tree, ConfigSource source) {
        configs.put(tree.getId(), new ConfigData(tree, source));
    }

    public Collection<ConfigData> all() {
        return configs.values();
    }
}
