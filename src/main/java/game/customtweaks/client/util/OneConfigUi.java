package game.customtweaks.client.util;

import game.customtweaks.CustomTweaks;
import game.customtweaks.client.config.CustomTweaksConfig;

import java.lang.reflect.Field;
import java.util.Map;

import org.polyfrost.oneconfig.api.config.v1.Tree;
import org.polyfrost.oneconfig.internal.ui.api.ConfigData;
import org.polyfrost.oneconfig.internal.ui.api.ConfigRegistry;
import org.polyfrost.oneconfig.internal.ui.api.ConfigSource;

/**
 * Best-effort interop with OneConfig's UI, live-refreshing the config screen
 * after rules are added/removed mid-session.
 *
 * <p>This uses OneConfig's internal UI packages, so every call here is
 * exception-wrapped: on failure it logs and the changes show once the screen
 * is reopened.
 */
public final class OneConfigUi {
    private OneConfigUi() {}

    /**
     * Re-registers {@code config}'s {@link Tree} in OneConfig's UI registry,
     * keeping the existing config source if one is registered. No-op if the
     * tree hasn't been built yet.
     */
    public static void refresh(CustomTweaksConfig config) {
        try {
            Tree tree = config.getTree();
            if (tree == null) return;
            ConfigRegistry registry = ConfigRegistry.INSTANCE;
            ConfigData existing = registry.findById(config.id);
            // Reusing the registered source keeps the entry's origin across re-registration;
            // Compat applies only on first registration.
            ConfigSource source = existing != null ? existing.getSource() : ConfigSource.Compat;
            registry.registerTree(tree, source);
        } catch (Throwable t) {
            // Also covers LinkageError from a missing or changed OneConfig class.
            CustomTweaks.LOGGER.warn("Could not live-refresh the OneConfig UI; reopen the config screen to see rule changes", t);
        }
    }

    /**
     * Removes a child node from {@code parent} by reflectively editing
     * {@link Tree}'s private {@code theMap} field.
     */
    public static void removeChildNode(Tree parent, String nodeId) {
        try {
            // If the field is renamed, NoSuchFieldException is logged and the node is left in
            // place.
            Field theMapField = Tree.class.getDeclaredField("theMap");
            theMapField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Tree> theMap = (Map<String, Tree>) theMapField.get(parent);
            // Removing an id that isn't present changes nothing.
            theMap.remove(nodeId);
        } catch (ReflectiveOperationException e) {
            CustomTweaks.LOGGER.error("Failed to remove config node '{}'; it will disappear after a restart", nodeId, e);
        }
    }
}
