package game.customtweaks.client.config;

import game.customtweaks.CustomTweaks;
import game.customtweaks.client.screen.ItemEditorScreen;
import game.customtweaks.client.sound.SoundTweakManager;
import game.customtweaks.client.util.OneConfigUi;

import net.minecraft.client.Minecraft;

import org.polyfrost.oneconfig.api.config.v1.Config;
import org.polyfrost.oneconfig.api.config.v1.Tree;
import org.polyfrost.oneconfig.api.config.v1.annotations.Button;
import org.polyfrost.oneconfig.api.config.v1.annotations.Switch;
import org.polyfrost.oneconfig.api.config.v1.annotations.Text;

/**
 * OneConfig settings for CustomTweaks (serialized to {@code customtweaks.json} by
 * OneConfig). Each feature lives in its own subsystem exposed through the table below:
 *
 * <table>
 *   <tr><th>Feature</th><th>Base setting</th><th>Rule nodes (generated per rule)</th></tr>
 *   <tr><td>Sound Manager</td><td>{@code soundManagerEnabled}</td><td>Sound
 *       Rules &gt; each rule as its own
 *       collapsible page ({@link SoundRule})</td></tr>
 *   <tr><td>Item Visuals</td><td>{@code itemVisualsEnabled}</td>
 *       <td>both GUI items <em>and</em> items held in hand (first + third person), plus the on-screen
 *       totem-of-undying animation — per-item scale, offset and rotation, one page per
 *       rule ({@link ItemRule}); includes {@link #openVisualEditor()}
 *       opening the standalone {@code ItemEditorScreen}</td></tr>
 * </table>
 */
public class CustomTweaksConfig extends Config {
    /**
     * Assigned in the constructor, so it refers to the most recently constructed instance. init
     * checks it to build only once.
     */
    public static CustomTweaksConfig INSTANCE;

    private static final String CATEGORY_GENERAL = "General";
    private static final String CATEGORY_SOUND = "Sound Manager";
    private static final String CATEGORY_ITEMS = "Item Visuals";

    // --- General ----------------------------------------------------------

    @Switch(
        title = "Master Switch",
        description = "Globally enables or disables every CustomTweaks feature.",
        category = CATEGORY_GENERAL
    )
    public boolean masterSwitch = true;

    // --- Sound Manager ----------------------------------------------------

    @Switch(
        title = "Enable Sound Manager",
        description = "Apply per-sound volume rules to every sound the client plays.",
        category = CATEGORY_SOUND
    )
    public boolean soundManagerEnabled = true;

    @Text(
        title = "New Rule: Sound Event ID",
        description = "Sound event id for the new rule, e.g. item.totem.use or minecraft:entity.player.levelup.",
        placeholder = "item.totem.use",
        category = CATEGORY_SOUND
    )
    public String newSoundId = "";

    @Button(
        title = "Add Sound Rule",
        description = "Create a new volume rule for the sound event id typed above.",
        text = "Add Rule",
        category = CATEGORY_SOUND
    )
    public void addSoundRule() {
        // The normalized id is used both for the duplicate check and as the new rule's key. Input
        // that normalizes to empty is rejected, and newSoundId is left as typed.
        String id = SoundTweakManager.normalizeId(newSoundId);
        if (id.isEmpty() || SoundTweakManager.contains(id)) {
            CustomTweaks.LOGGER.warn("Invalid or duplicate sound rule id: '{}'", newSoundId);
            return;
        }
        // The rule goes into the manager before its page is built and before saving, so
        // afterRulesChanged writes it to the rule file.
        SoundRule rule = new SoundRule(id);
        SoundTweakManager.addRule(rule);
        // If the tree is not built yet, addSoundRuleTree skips the page, but the rule is still
        // saved.
        RuleTreeBuilder.addSoundRuleTree(getTree(), rule);
        afterRulesChanged();
    }

    // --- Item visuals -----------------------------------------------------

    @Switch(
        title = "Enable Item Visuals",
        description = "Apply per-item scale/offset/rotation rules to items in GUIs (inventory, hotbar, containers), items held in hand (first and third person), AND the totem-of-undying pop animation that appears on screen.",
        category = CATEGORY_ITEMS
    )
    public boolean itemVisualsEnabled = true;

    @Button(
        title = "Open Visual Editor",
        description = "Open the standalone item editor screen (search items, tweak values, live preview).",
        text = "Open Editor",
        category = CATEGORY_ITEMS
    )
    public void openVisualEditor() {
        Minecraft client = Minecraft.getInstance();
        // Hands the screen that is open now to the editor.
        client.gui.setScreen(new ItemEditorScreen(client.gui.screen()));
    }

    public CustomTweaksConfig() {
        super("customtweaks.json", null, "CustomTweaks", Category.QOL);
        INSTANCE = this;
    }

    /** Creates (and thereby preloads) the config so the tree is built and saved rules are restored. */
    public static void init() {
        // A second call does nothing. INSTANCE is set inside the constructor, before preload runs.
        if (INSTANCE == null) new CustomTweaksConfig().preload();
    }

    @Override
    protected Tree makeTree() {
        // super builds the pages for the annotated fields. Rule pages are appended only for rules
        // already in the managers at this point.
        Tree tree = super.makeTree();
        // Render an option subtree for every already-saved rule.
        RuleTreeBuilder.rebuildRuleTrees(tree);
        return tree;
    }

    /**
     * Call after any rule is created or deleted: persists the rule file, saves the
     * config and refreshes the OneConfig UI so the change shows up immediately.
     */
    public void afterRulesChanged() {
        // A failed rule-file write is only logged, so the config save and UI refresh still run.
        RuleStore.save();
        save();
        OneConfigUi.refresh(this);
    }
}
