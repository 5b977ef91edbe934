package game.customtweaks.client.screen;

import com.mojang.blaze3d.platform.InputConstants;

import game.customtweaks.client.config.ItemRule;
import game.customtweaks.client.render.ItemTransformManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.ItemStack;

/**
 * Live transform preview: a box that shows the edited item, zoomed, inside an
 * outline of its GUI slot.
 *
 * <p>Box half-size is clamped to {@value #MIN_BOX_HALF}..{@value #MAX_BOX_HALF}
 * GUI pixels and defaults to the maximum. Dragging inside the box moves the
 * item's offset (clamped to ±64); scrolling changes its scale or rotation.
 */
final class PreviewPanel {

    static final int MIN_BOX_HALF = 30;
    static final int MAX_BOX_HALF = 70;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 6.0f;

    private static final int BOX_INNER_PAD = 12;

    private static final int PANEL_COLOR = 0xA0101016;
    private static final int BORDER_COLOR = 0xFF555566;
    private static final int DRAG_BORDER_COLOR = 0xFF4DD0E1;
    private static final int SLOT_OUTLINE_COLOR = 0x40FFFFFF;
    private static final int CROSSHAIR_COLOR = 0x30FFFFFF;

    /** Size of one item slot in GUI pixels. */
    private static final int ITEM_SLOT_PIXELS = 16;

    private static final float SCALE_STEP = 0.05f;
    private static final float SCALE_STEP_FINE = 0.01f;
    private static final float ROTATION_STEP = 5.0f;
    private static final float ROTATION_STEP_FINE = 1.0f;

    interface ChangeListener {

        void onChanged(boolean committed);
    }

    private final ChangeListener listener;

    private ItemRule working;
    private int centerX;
    private int centerY;
    /**
     * These defaults hold until layout() runs.
     */
    private int boxHalf = MAX_BOX_HALF;
    private float zoom = MAX_ZOOM;
    private boolean dragging;
    /** Drag movement not applied yet, in item units, carried to the next event so that slow drags add up. */
    private double pendingX;
    private double pendingY;

    PreviewPanel(ChangeListener listener) {
        this.listener = listener;
    }

    /** The rule being edited. Shared with (and mutated by) the editor panel. */
    void setWorking(ItemRule working) {
        this.working = working;
        dragging = false;
    }

    /**
     * Places the panel and zooms the item so its slot fits inside the box,
     * with zoom clamped to {@value #MIN_ZOOM}..{@value #MAX_ZOOM}.
     */
    void layout(int centerX, int centerY, int boxHalf) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.boxHalf = Math.max(MIN_BOX_HALF, Math.min(MAX_BOX_HALF, boxHalf));
        // Box width minus the inner padding, expressed in item slots.
        float fitZoom = (this.boxHalf * 2 - BOX_INNER_PAD) / (float) ITEM_SLOT_PIXELS;
        // boxHalf 70 gives (140 - 12) / 16 = 8.0, clamped to 6. boxHalf 30 gives 3.0. The zoom
        // first reaches 6 at boxHalf 54.
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitZoom));
    }

    int centerX() {
        return centerX;
    }

    int top() {
        return centerY - boxHalf;
    }

    boolean isDragging() {
        return dragging;
    }

    boolean contains(double mouseX, double mouseY) {
        return mouseX >= centerX - boxHalf
                && mouseX < centerX + boxHalf
                && mouseY >= centerY - boxHalf
                && mouseY < centerY + boxHalf;
    }

    boolean mouseClicked(MouseButtonEvent event) {
        // Drags start only with the left button, inside the box, and while a rule is loaded.
        if (working != null && event.button() == InputConstants.MOUSE_BUTTON_LEFT && contains(event.x(), event.y())) {
            dragging = true;
            pendingX = 0d;
            pendingY = 0d;
            return true;
        }
        return false;
    }

    void mouseDragged(double dx, double dy) {
        if (!dragging || working == null) {
            return;
        }
        // The preview renders at `zoom` pixels per item unit, so a drag delta
        // maps back to item units at the same ratio.
        pendingX += dx / zoom;
        pendingY += dy / zoom;
        // clampOffset rounds to whole units; what rounding leaves out stays pending, so the
        // movement adds up over events worth under half a unit each.
        float x = clampOffset(working.offsetX + (float) pendingX);
        float y = clampOffset(working.offsetY + (float) pendingY);
        pendingX -= x - working.offsetX;
        pendingY -= y - working.offsetY;
        working.offsetX = x;
        working.offsetY = y;
        // Reported as uncommitted while the drag is in progress. The commit comes on release.
        listener.onChanged(false);
    }

    /** Finishes a position drag with a commit. */
    boolean mouseReleased() {
        if (!dragging) {
            return false;
        }
        // Cleared before notifying, so the listener already sees the drag as finished.
        dragging = false;
        listener.onChanged(true);
        return true;
    }

    /**
     * Scroll edits the item: with Ctrl held it changes rotation (5° steps),
     * otherwise scale (0.05 steps). Holding Shift uses fine steps (1°, 0.01).
     * Each tick reports an uncommitted change.
     */
    boolean mouseScrolled(double mouseX, double mouseY, double scrollY) {
        // A zero delta or a scroll outside the box is left to other handlers.
        if (working == null || !contains(mouseX, mouseY) || scrollY == 0d) {
            return false;
        }
        // Uses only the sign, so every scroll event moves exactly one step whatever its magnitude.
        float direction = (float) Math.signum(scrollY);

        if (isModifierDown(InputConstants.KEY_LCONTROL, InputConstants.KEY_RCONTROL)) {
            // Rotation is kept to whole degrees.
            float step = fineModifierDown() ? ROTATION_STEP_FINE : ROTATION_STEP;
            // Rounded to whole degrees, then clamped to -180..180 without wrapping. Scrolling past
            // 180 stays at 180.
            working.rotation = clamp(Math.round(working.rotation + direction * step),
                    -ItemRule.MAX_ROTATION, ItemRule.MAX_ROTATION);
        } else {
            float step = fineModifierDown() ? SCALE_STEP_FINE : SCALE_STEP;
            // Rounding to two decimals removes float drift, e.g. 1.1500001 becomes 1.15. The
            // result is then clamped to 0.1..4.0.
            working.scale = clamp(roundTwoDecimals(working.scale + direction * step),
                    ItemRule.MIN_SCALE, ItemRule.MAX_SCALE);
        }
        listener.onChanged(false);
        return true;
    }

    void render(GuiGraphicsExtractor graphics, ItemStack stack) {
        drawBox(graphics);
        // The box is always drawn. The slot and item are only drawn with a rule and a non-empty
        // stack.
        if (working == null || stack.isEmpty()) {
            return;
        }
        drawSlotOutline(graphics);
        drawItem(graphics, stack);
    }

    private void drawBox(GuiGraphicsExtractor graphics) {
        graphics.fill(centerX - boxHalf, centerY - boxHalf, centerX + boxHalf, centerY + boxHalf, PANEL_COLOR);
        int border = dragging ? DRAG_BORDER_COLOR : BORDER_COLOR;
        graphics.outline(centerX - boxHalf, centerY - boxHalf, boxHalf * 2, boxHalf * 2, border);
        graphics.fill(centerX - boxHalf, centerY, centerX + boxHalf, centerY + 1, CROSSHAIR_COLOR);
        graphics.fill(centerX, centerY - boxHalf, centerX + 1, centerY + boxHalf, CROSSHAIR_COLOR);
    }

    private void drawSlotOutline(GuiGraphicsExtractor graphics) {
        // At zoom 6 this gives slotHalf 48, a 96 px outline matching the zoomed 16 px slot.
        int slotHalf = (int) (ITEM_SLOT_PIXELS * zoom / 2f);
        graphics.outline(
                centerX - slotHalf, centerY - slotHalf, slotHalf * 2, slotHalf * 2, SLOT_OUTLINE_COLOR);
    }

    /** Draws the item zoomed and with the working rule's transform applied. */
    private void drawItem(GuiGraphicsExtractor graphics, ItemStack stack) {
        // Push and pop keep the zoom and rule transform from affecting later draws.
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        // The order matters. The scale is applied after moving to the centre, so the half-cell shift
        // below is in item units (-8 × zoom px) and centres the slot.
        graphics.pose().scale(zoom, zoom);
        // Slot top-left at (0,0), matching the GUI draw convention.
        graphics.pose().translate(-ItemTransformManager.ITEM_HALF_SIZE, -ItemTransformManager.ITEM_HALF_SIZE);
        // The rule is applied in slot space, after the slot has been centred and zoomed.
        ItemTransformManager.applyToPose(graphics.pose(), working, 0, 0);
        graphics.item(stack, 0, 0);
        graphics.pose().popMatrix();
    }

    private static float clampOffset(float value) {
        return clamp(Math.round(value), -ItemRule.MAX_OFFSET, ItemRule.MAX_OFFSET);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float roundTwoDecimals(float value) {
        return Math.round(value * 100f) / 100f;
    }

    private static boolean fineModifierDown() {
        return isModifierDown(InputConstants.KEY_LSHIFT, InputConstants.KEY_RSHIFT);
    }

    private static boolean isModifierDown(int keyA, int keyB) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a window, both modifier keys count as released.
        if (minecraft.getWindow() == null) {
            return false;
        }
        return InputConstants.isKeyDown(minecraft.getWindow(), keyA)
                || InputConstants.isKeyDown(minecraft.getWindow(), keyB);
    }
}
