/*
 * Holds one sound rule's state: the target sound event id, an on/off flag, a mode and a
 * multiplier. RuleTreeBuilder turns the annotated fields and buttons into a collapsible config
 * page. RuleStore reads and writes the same fields. Both buttons pass this instance to
 * SoundTweakManager.
 */
package game.customtweaks.client.config;

import game.customtweaks.client.sound.SoundTweakManager;

import org.polyfrost.oneconfig.api.config.v1.annotations.Button;
import org.polyfrost.oneconfig.api.config.v1.annotations.Dropdown;
import org.polyfrost.oneconfig.api.config.v1.annotations.Include;
import org.polyfrost.oneconfig.api.config.v1.annotations.Slider;
import org.polyfrost.oneconfig.api.config.v1.annotations.Text;

/**
 * Per-sound volume tweak. Shown in the config UI as its own option <em>subtree</em> per
 * rule, built by {@link RuleTreeBuilder}. The values are persisted per-rule by
 * {@link game.customtweaks.client.config.RuleStore}.
 */
public class SoundRule {
    /**
     * The values are the dropdown's option indices (Louder, Quieter, Mute), so their order must
     * match the options array. RuleStore clamps loaded modes into this 0..2 range.
     */
    public static final int MODE_LOUDER = 0;
    public static final int MODE_QUIETER = 1;
    public static final int MODE_MUTE = 2;

    @Include
    public boolean enabled = true;

    @Text(title = "Sound Event ID", description = "The sound event this rule applies to, e.g. item.totem.use.", placeholder = "item.totem.use")
    public String soundId;

    @Dropdown(title = "Mode", description = "Louder = volume * multiplier; Quieter = volume * (1 - multiplier/2); Mute = never play.",
        options = {"Louder", "Quieter", "Mute"})
    public int mode = MODE_LOUDER;

    @Slider(title = "Multiplier", description = "Louder: direct volume factor. Quieter: 0 = no change, 2 = fully silent.", min = 0.0f, max = 2.0f, step = 0.05f)
    public float multiplier = 1.5f;

    /**
     * Callers in RuleStore and CustomTweaksConfig pass an id already run through
     * SoundTweakManager.normalizeId.
     */
    public SoundRule(String soundId) {
        this.soundId = soundId;
    }

    @Button(title = "Preview", description = "Play this sound with the rule applied, so you hear the actual effect.", text = "Play")
    public void preview() {
        SoundTweakManager.preview(this);
    }

    @Button(title = "Delete Rule", description = "Remove this sound rule permanently.", text = "Delete")
    public void delete() {
        // Only the manager is called here. Removing the config page and saving are not done in
        // this method.
        SoundTweakManager.deleteRule(this);
    }
}
