/* Stand-in for OneConfig's registered config entry (OneConfig is not served here). */
package org.polyfrost.oneconfig.internal.ui.api;

import org.polyfrost.oneconfig.api.config.v1.Tree;

public final class ConfigData {
    private final Tree tree;
    private final ConfigSource source;

    ConfigData(Tree tree, ConfigSource source) {
        this.tree = tree;
        this.source = source;
    }

    public Tree getTree() {
        return tree;
    }

    public ConfigSource getSource() {
        return source;
    }
}
