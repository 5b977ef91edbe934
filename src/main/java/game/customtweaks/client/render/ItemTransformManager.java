/*
 * Keeps item transform rules in memory, keyed by normalized item id in insertion order, and turns
 * a rule into pose transforms for GUI and first-person rendering. Editor code stores and removes
 * rules through commitRule and deleteRule, which also update the config tree and call
 * afterRulesChanged when a config instance exists. Renderers call applyToPose or applyToPose3D,
 * and these apply nothing while the editor flag is set, while the master or item-visuals switch is
 * off, for an empty stack, or when the rule is disabled or an identity.
 */
package game.customtweaks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import game.customtweaks.client.config.CustomTweaksConfig;
import game.customtweaks.client.config.ItemRule;
import game.customtweaks.client.config.RuleTreeBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * Runtime registry for item visual transforms.
 *
 * <p>Rules are stored per normalized item id. Rendering code asks this class to
 * apply a rule to either a GUI pose ({@code Matrix3x2fStack}) or the
 * first-person pose ({@code PoseStack}), using the rule's offset, rotation and
 * scale.</p>
 */
public final class ItemTransformManager {

    /** Half of Minecraft's 16px item cell; used as the inventory pivot. */
    public static final float ITEM_HALF_SIZE = 8.0f;

    /**
     * One model unit equals 16 GUI pixels, so an 8 px offset becomes a 0.5 unit translation in 3D.
     */
    private static final float GUI_PIXELS_PER_MODEL_UNIT = 16.0f;
    private static final Map<String, ItemRule> RULES = new LinkedHashMap<>();
    /**
     * Volatile, so a write made by the editor screen is seen by any thread that reads the flag.
     */
    private static volatile boolean editorOpen = false;

    private ItemTransformManager() {}

    /**
     * Trims the id and adds the "minecraft" namespace when no colon is present: " stick " becomes
     * "minecraft:stick", "mod:foo" is kept, and null or blank input gives "".
     */
    public static String normalizeId(String raw) {
        if (raw == null) return "";
        String id = raw.trim();
        if (id.isEmpty()) return "";
        return id.indexOf(':') >= 0 ? id : "minecraft:" + id;
    }

    public static void setEditorOpen(boolean open) {
        editorOpen = open;
    }

    public static boolean contains(String normalizedId) {
        return RULES.containsKey(normalizedId);
    }

    public static ItemRule getRule(String normalizedId) {
        return RULES.get(normalizedId);
    }

    /**
     * Replaces any rule already stored under the same normalized id; only the in-memory map
     * changes, not the config.
     */
    public static void addRule(ItemRule rule) {
        RULES.put(normalizeId(rule.itemId), rule);
    }

    /**
     * Removes the rule from the map and from the config tree; with no config instance, only the
     * map changes.
     */
    public static void deleteRule(ItemRule rule) {
        RULES.remove(normalizeId(rule.itemId));
        CustomTweaksConfig cfg = CustomTweaksConfig.INSTANCE;
        if (cfg != null) {
            RuleTreeBuilder.removeRuleTree(cfg.getTree(), RuleTreeBuilder.itemNodeId(rule.itemId));
            cfg.afterRulesChanged();
        }
    }

    /**
     * Stores the rule object as given, so callers pass a copy when they keep editing their own
     * instance.
     */
    public static void commitRule(ItemRule rule) {
        addRule(rule);
        CustomTweaksConfig cfg = CustomTweaksConfig.INSTANCE;
        if (cfg != null) {
            RuleTreeBuilder.putItemRuleTree(cfg.getTree(), rule);
            cfg.afterRulesChanged();
        }
    }

    /**
     * This is a live view of the map, so later additions and removals show through it.
     */
    public static Collection<ItemRule> allRules() {
        return RULES.values();
    }

    public static int ruleCount() {
        return RULES.size();
    }

    public static boolean applyToPose(Matrix3x2fStack pose, ItemStack stack, int x, int y) {
        ItemRule rule = findActiveRule(stack);
        if (rule == null) return false;
        applyToPose(pose, rule, x, y);
        return true;
    }

    /**
     * Translates to the cell centre plus the offset, rotates and scales there, then translates
     * back, so the item turns and scales about its own centre. Example: x = y = 0 and offsetX = 4
     * put the pivot at (8, 8), and the centre point lands at (12, 8).
     */
    public static void applyToPose(Matrix3x2fStack pose, ItemRule rule, int x, int y) {
        float centerX = x + ITEM_HALF_SIZE;
        float centerY = y + ITEM_HALF_SIZE;
        pose.translate(centerX + rule.offsetX, centerY + rule.offsetY);
        pose.rotate((float) Math.toRadians(rule.rotation));
        pose.scale(rule.scale, rule.scale);
        pose.translate(-centerX, -centerY);
    }

    public static boolean applyToPose3D(PoseStack poseStack, ItemStack stack) {
        ItemRule rule = findActiveRule(stack);
        if (rule == null) return false;
        applyToPose3D(poseStack, rule);
        return true;
    }

    public static void applyToPose3D(PoseStack poseStack, ItemRule rule) {
        // The Y offset is negated because GUI y grows downward while pose-space y grows upward;
        // offsetX = 8 becomes a 0.5 unit shift.
        poseStack.translate(rule.offsetX / GUI_PIXELS_PER_MODEL_UNIT,
                -rule.offsetY / GUI_PIXELS_PER_MODEL_UNIT, 0.0f);
        poseStack.mulPose(Axis.ZP.rotationDegrees(-rule.rotation));
        poseStack.scale(rule.scale, rule.scale, rule.scale);
    }

    private static ItemRule findActiveRule(ItemStack stack) {
        CustomTweaksConfig cfg = CustomTweaksConfig.INSTANCE;
        // Returns no rule while the editor is open, so rules apply only outside it.
        if (editorOpen || stack.isEmpty() || cfg == null || !cfg.masterSwitch || !cfg.itemVisualsEnabled) {
            return null;
        }
        ItemRule rule = lookup(stack.getItem());
        // A disabled rule or an identity rule is treated as no rule, so callers skip the transform
        // entirely.
        return rule != null && rule.enabled && !rule.isIdentity() ? rule : null;
    }

    private static ItemRule lookup(Item item) {
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        // Items without a registry key get no rule.
        if (key == null) return null;

        ItemRule rule = RULES.get(key.toString());
        // If the direct key lookup misses, every stored rule's itemId is normalized and compared
        // in turn.
        if (rule == null) {
            for (ItemRule candidate : RULES.values()) {
                if (normalizeId(candidate.itemId).equals(key.toString())) {
                    rule = candidate;
                    break;
                }
            }
        }
        return rule;
    }
}
