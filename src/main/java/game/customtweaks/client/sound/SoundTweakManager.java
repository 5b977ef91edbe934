package game.customtweaks.client.sound;

import game.customtweaks.CustomTweaks;
import game.customtweaks.client.config.CustomTweaksConfig;
import game.customtweaks.client.config.RuleTreeBuilder;
import game.customtweaks.client.config.SoundRule;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Holds the user-defined sound rules, keyed by normalized sound id, and
 * answers mute/volume queries for them.
 */
public final class SoundTweakManager {
    /**
     * Insertion-ordered so the scan in findActiveRule picks the earliest added rule when several
     * share a normalized id.
     */
    private static final Map<String, SoundRule> RULES = new LinkedHashMap<>();

    private SoundTweakManager() {}

    /** {@code ambient.cave} -> {@code minecraft:ambient.cave}; full ids are left untouched. */
    public static String normalizeId(String input) {
        // Null and blank input both yield "", so callers need no separate null check.
        if (input == null) return "";
        String trimmed = input.trim();
        if (trimmed.isEmpty()) return "";
        // Any colon counts as a namespace, so "foo:" is returned as it is.
        return trimmed.indexOf(':') >= 0 ? trimmed : ("minecraft:" + trimmed);
    }

    public static boolean contains(String normalizedId) {
        return RULES.containsKey(normalizedId);
    }

    public static void addRule(SoundRule rule) {
        // A rule with the same normalized id replaces the earlier one but keeps that entry's
        // original position.
        RULES.put(normalizeId(rule.soundId), rule);
    }

    public static void deleteRule(SoundRule rule) {
        // The map entry goes even when no config is loaded; the tree node and change hook need the
        // config.
        RULES.remove(normalizeId(rule.soundId));
        CustomTweaksConfig config = CustomTweaksConfig.INSTANCE;
        if (config != null) {
            RuleTreeBuilder.removeRuleTree(config.getTree(), RuleTreeBuilder.soundNodeId(rule.soundId));
            config.afterRulesChanged();
        }
    }

    public static Collection<SoundRule> allRules() {
        // Live view of the map: adding or deleting rules while iterating it throws
        // ConcurrentModificationException.
        return RULES.values();
    }

    public static int ruleCount() {
        return RULES.size();
    }

    /** Should this sound never be played at all? */
    public static boolean shouldMute(Identifier soundId) {
        SoundRule rule = findActiveRule(soundId);
        return rule != null && rule.mode == SoundRule.MODE_MUTE;
    }

    /**
     * Applies the active rule for {@code soundId} to {@code volume}. Returns
     * {@code volume} unchanged when no active rule targets {@code soundId}.
     */
    public static float applyRule(Identifier soundId, float volume) {
        SoundRule rule = findActiveRule(soundId);
        if (rule == null) return volume;
        return computeVolume(rule, volume);
    }

    /**
     * Mode 2 mutes (always 0), mode 1 scales {@code volume} by
     * {@code 1 - multiplier / 2}, any other mode scales it by
     * {@code multiplier}. Non-mute results are floored at 0.
     */
    public static float computeVolume(SoundRule rule, float volume) {
        switch (rule.mode) {
            case SoundRule.MODE_MUTE:
                return 0.0F;
            case SoundRule.MODE_QUIETER:
                // Example: multiplier 0.5 scales by 0.75; any multiplier above 2 would go negative
                // without the floor.
                return Math.max(0.0F, volume * (1.0F - rule.multiplier / 2.0F));
            default:
                return Math.max(0.0F, volume * rule.multiplier);
        }
    }

    /**
     * Plays a client-side instance of {@code rule}'s sound, ignoring
     * distance attenuation, so the user can audition a volume/mode change.
     * No-op for a muting rule (there's nothing to hear).
     */
    public static void preview(SoundRule rule) {
        if (rule.mode == SoundRule.MODE_MUTE) {
            CustomTweaks.LOGGER.info("Preview skipped: rule for {} mutes the sound", rule.soundId);
            return;
        }
        // Identifier.parse throws on a string that isn't a valid identifier.
        Identifier id = Identifier.parse(normalizeId(rule.soundId));
        // Base volume 1.0, so the preview plays at the factor alone, e.g. multiplier 0.8 gives
        // 0.8.
        float volume = computeVolume(rule, 1.0F);
        // With no attenuation and the final relative flag set, the zero position is the listener,
        // so the preview is heard at full distance-independent volume.
        SoundInstance instance = new SimpleSoundInstance(
                id, SoundSource.MASTER, volume, 1.0F, SoundInstance.createUnseededRandom(),
                false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
        Minecraft.getInstance().getSoundManager().play(instance);
    }

    private static SoundRule findActiveRule(Identifier soundId) {
        CustomTweaksConfig config = CustomTweaksConfig.INSTANCE;
        if (soundId == null || config == null || !config.masterSwitch || !config.soundManagerEnabled) return null;
        String id = soundId.toString();
        // Keys are normalized when a rule is added, so a rule whose soundId no longer matches its
        // key is found only by this scan.
        SoundRule exact = RULES.get(id);
        if (exact == null) {
            for (SoundRule rule : RULES.values()) {
                if (normalizeId(rule.soundId).equals(id)) {
                    exact = rule;
                    break;
                }
            }
        }
        // A disabled exact match yields null without checking any other rule.
        return (exact != null && exact.enabled) ? exact : null;
    }
}
