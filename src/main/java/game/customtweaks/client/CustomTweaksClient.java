package game.customtweaks.client;

import game.customtweaks.CustomTweaks;
import game.customtweaks.client.config.CustomTweaksConfig;
import game.customtweaks.client.config.RuleStore;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entry point for CustomTweaks.
 */
public class CustomTweaksClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Restore the rules first, then the config tree so it renders the saved rules.
        RuleStore.load();
        // makeTree adds one page per rule held by the managers, so rules loaded after this call
        // would get no page.
        CustomTweaksConfig.init();
        CustomTweaks.LOGGER.info("CustomTweaks initialized");
    }
}
