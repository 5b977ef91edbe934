package game.customtweaks;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants for CustomTweaks.
 *
 * <p>The features are small per-sound and per-item tweaks, each living in its own
 * subsystem under {@code client.sound}, {@code client.render} and {@code client.screen}.
 */
public final class CustomTweaks {
    public static final String MOD_ID = "customtweaks";
    public static final String MOD_NAME = "CustomTweaks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private CustomTweaks() {}

    /**
     * Builds an identifier in this mod's namespace, so callers pass only the path. For example,
     * id("x") names customtweaks:x.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
