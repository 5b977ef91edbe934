package game.customtweaks.client.config;

import game.customtweaks.client.render.ItemTransformManager;
import game.customtweaks.client.sound.SoundTweakManager;
import game.customtweaks.client.util.OneConfigUi;

import java.util.HashMap;
import java.util.Map;

import org.polyfrost.oneconfig.api.config.v1.Tree;
import org.polyfrost.oneconfig.api.config.v1.collect.impl.OneConfigCollector;

/**
 * Builds one OneConfig option <em>subtree per rule</em> using {@link OneConfigCollector}.
 *
 * <p>Each rule becomes a collapsible subcategory node in the config tree, titled by the
 * sound/item id, whose controls are collected from the annotated properties of that rule.
 */
public final class RuleTreeBuilder {
    /**
     * Separate prefixes keep sound and item pages apart even when both rules share the same id
     * text.
     */
    private static final String SOUND_NODE_PREFIX = "soundrule_";
    private static final String ITEM_NODE_PREFIX = "itemrule_";

    private RuleTreeBuilder() {}

    /**
     * For example, "item.totem.use" gives "soundrule_item_totem_use". removeRuleTree must be
     * passed an id built by this method.
     */
    public static String soundNodeId(String soundId) {
        return SOUND_NODE_PREFIX + sanitize(soundId);
    }

    public static String itemNodeId(String itemId) {
        return ITEM_NODE_PREFIX + sanitize(itemId);
    }

    /** Builds an option subtree for every saved sound/item rule. */
    public static void rebuildRuleTrees(Tree tree) {
        // Sound pages are added before item pages.
        for (SoundRule rule : SoundTweakManager.allRules()) tree.put(buildSoundTree(rule));
        for (ItemRule rule : ItemTransformManager.allRules()) tree.put(buildItemTree(rule));
    }

    /** Creates the option subtree for a sound rule just added at runtime. */
    public static void addSoundRuleTree(Tree tree, SoundRule rule) {
        // A null tree is skipped, so a rule can be added before the config tree exists.
        if (tree != null) tree.put(buildSoundTree(rule));
    }

    /** Creates the option subtree for an item rule just added at runtime. */
    public static void putItemRuleTree(Tree tree, ItemRule rule) {
        if (tree != null) tree.put(buildItemTree(rule));
    }

    /** Removes a rule's option subtree after the rule itself was deleted. */
    public static void removeRuleTree(Tree tree, String nodeId) {
        if (tree != null) OneConfigUi.removeChildNode(tree, nodeId);
    }

    private static Tree buildSoundTree(SoundRule rule) {
        Tree sub = Tree.tree(soundNodeId(rule.soundId));
        sub.addMetadata(metadata(rule.soundId,
            "Volume rule for sound " + rule.soundId, "Sound Manager", "Sound Rules"));
        // Controls, including the Preview and Delete buttons, come from the annotated members of
        // this rule object.
        new OneConfigCollector().handle(sub, rule, 0);
        return sub;
    }

    private static Tree buildItemTree(ItemRule rule) {
        Tree sub = Tree.tree(itemNodeId(rule.itemId));
        sub.addMetadata(metadata(rule.itemId,
            "Render transform for " + rule.itemId, "Item Visuals", "Item Rules"));
        new OneConfigCollector().handle(sub, rule, 0);
        return sub;
    }

    private static Map<String, Object> metadata(String title, String description, String category, String subcategory) {
        Map<String, Object> meta = new HashMap<>();
        meta.put("title", title);
        meta.put("description", description);
        meta.put("icon", "");
        meta.put("category", category);
        meta.put("subcategory", subcategory);
        // Rule pages can be toggled on/off and start collapsed.
        meta.put("canBeEnabled", true);
        meta.put("collapsed", true);
        return meta;
    }

    private static String sanitize(String id) {
        // Every character outside letters, digits and underscore becomes "_". Distinct ids can
        // therefore map to one node id: "minecraft:a.b" and "minecraft_a_b" both give
        // "minecraft_a_b".
        return id.replaceAll("[^a-zA-Z0-9_]", "_");
    }
}
