package game.customtweaks.client.config;

import game.customtweaks.client.render.ItemTransformManager;

import org.polyfrost.oneconfig.api.config.v1.annotations.Button;
import org.polyfrost.oneconfig.api.config.v1.annotations.Include;
import org.polyfrost.oneconfig.api.config.v1.annotations.Slider;
import org.polyfrost.oneconfig.api.config.v1.annotations.Text;

/**
 * Per-item visual tweak: scale, offset and rotation applied to an item in GUIs, when
 * held in hand, and in the totem-of-undying pop animation.
 */
public class ItemRule {
    /**
     * Slider bounds only. RuleStore does not clamp on load, so values read from the file can fall
     * outside these ranges.
     */
    public static final float MIN_SCALE = 0.1f;
    public static final float MAX_SCALE = 4.0f;
    public static final float MAX_OFFSET = 64.0f;
    public static final float MAX_ROTATION = 180.0f;

    @Include
    public boolean enabled = true;

    @Text(title = "Item ID", description = "The item this rule applies to, e.g. minecraft:diamond_sword.", placeholder = "minecraft:diamond_sword")
    public String itemId;

    @Slider(title = "Scale", min = MIN_SCALE, max = MAX_SCALE, step = 0.05f)
    public float scale = 1.0f;

    @Slider(title = "X Offset (px)", min = -MAX_OFFSET, max = MAX_OFFSET, step = 1.0f)
    public float offsetX = 0.0f;

    @Slider(title = "Y Offset (px)", min = -MAX_OFFSET, max = MAX_OFFSET, step = 1.0f)
    public float offsetY = 0.0f;

    @Slider(title = "Rotation (deg)", min = -MAX_ROTATION, max = MAX_ROTATION, step = 1.0f)
    public float rotation = 0.0f;

    public ItemRule(String itemId) {
        this.itemId = itemId;
    }

    /** True when this rule is a no-op numeric identity (scale 1, no offset/rotation). */
    public boolean isIdentity() {
        // Uses exact float comparison, so any nonzero offset or rotation makes the rule
        // non-identity. enabled is not considered.
        return scale == 1.0f && offsetX == 0.0f && offsetY == 0.0f && rotation == 0.0f;
    }

    /**
     * Duplicates itemId as well, unlike copyFrom.
     */
    public ItemRule copy() {
        ItemRule copy = new ItemRule(itemId);
        copy.enabled = enabled;
        copy.scale = scale;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        copy.rotation = rotation;
        return copy;
    }

    /** Copies every editable value from {@code other} while keeping this rule's identity. */
    public void copyFrom(ItemRule other) {
        // itemId is left unchanged so the rule stays under the same key in ItemTransformManager.
        this.enabled = other.enabled;
        this.scale = other.scale;
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.rotation = other.rotation;
    }

    @Button(title = "Delete Rule", description = "Remove this item rule permanently.", text = "Delete")
    public void delete() {
        ItemTransformManager.deleteRule(this);
    }
}
