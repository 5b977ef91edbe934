/*
 * Item editor screen: a searchable item list on the left, a preview of the selected item in the
 * middle, and scale, offset and rotation controls with buttons on the right. Edits change the
 * working rule in place and set the dirty flag; commitIfDirty writes a copy to
 * ItemTransformManager, or deletes the stored rule when the result is an identity. init sets the
 * editor flag in ItemTransformManager and removed clears it, so the normal render hooks skip rules
 * while the screen is shown. Within init, the widgets must exist before syncControls and
 * updateWidgetStates run, because both dereference the control and button fields.
 */
package game.customtweaks.client.screen;

import game.customtweaks.client.config.ItemRule;
import game.customtweaks.client.render.ItemTransformManager;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The item editor screen.
 *
 * <p>A thin coordinator: the item list, the item preview and the transform
 * controls each live in their own focused class ({@link ItemListPanel},
 * {@link PreviewPanel}, {@link ValueControl}). This class owns the selection
 * state, the three-column layout, the buttons and the auto-save lifecycle.</p>
 *
 * <p>Editing is live: dragging the preview, scrolling, or changing a control
 * updates the {@link #working} rule shown by the preview. A change is committed
 * to {@code ItemTransformManager} when an edit is finished, when the selection
 * moves away and when this screen closes.</p>
 */
public class ItemEditorScreen extends Screen {

    private static final int MARGIN = 8;
    private static final int LIST_Y = 80;
    private static final int LIST_BOTTOM_PAD = 30;
    private static final int CONTROLS_Y = 38;
    private static final int CONTROL_PITCH = 26;
    /**
     * The last control row sits at 38 + 3 * 26 = 116; the toggle row and each later row follow 26
     * apart: 146, 172, 198.
     */
    private static final int TOGGLE_Y = 146;
    private static final int DELETE_Y = 172;
    private static final int STATUS_Y = 198;
    private static final int WIDGET_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;
    private static final int DONE_BOTTOM_PAD = 26;
    /**
     * The list takes a quarter of the width within these bounds: width 480 gives 120, and width
     * 900 gives 225, clamped to 180.
     */
    private static final int LIST_WIDTH_MIN = 110;
    private static final int LIST_WIDTH_MAX = 180;
    private static final int RIGHT_WIDTH_MIN = 140;
    private static final int RIGHT_WIDTH_MAX = 200;
    private static final int PREVIEW_SIDE_PAD = 8;
    /** Space kept free above the preview. */
    private static final int PREVIEW_TOP_CLEAR = 44;
    /** Keeps the preview above the rule counts in the bottom strip. */
    private static final int PREVIEW_BOTTOM_CLEAR = 30;

    /**
     * Colours are ARGB; the panel fill is partly transparent.
     */
    private static final int PANEL_COLOR = 0xA0101016;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int DIM_TEXT_COLOR = 0xFFAAAAAA;
    private static final int STATUS_DIRTY_COLOR = 0xFFFFD54F;
    private static final int STATUS_SAVED_COLOR = 0xFF81C784;

    private static final String HINT =
            "Drag preview = move \u00b7 wheel = scale \u00b7 ctrl+wheel = rotate \u00b7 shift = fine";

    private final Screen parent;
    private final ItemListPanel listPanel = new ItemListPanel();
    private final PreviewPanel previewPanel = new PreviewPanel(this::onValueEdited);

    private EditBox searchBox;
    private Button filterButton;
    private ValueControl scaleControl;
    private ValueControl offsetXControl;
    private ValueControl offsetYControl;
    private ValueControl rotationControl;
    private Button enabledButton;
    private Button resetButton;
    private Button deleteButton;

    /**
     * Null while no item is selected; the commit, delete, status and widget-state code checks this
     * before using it.
     */
    private Identifier selectedId;
    /** The rule being edited for the selected item. */
    private ItemRule working = new ItemRule("");
    /**
     * True while working holds edits that have not yet been committed to ItemTransformManager.
     */
    private boolean dirty;

    public ItemEditorScreen(Screen parent) {
        super(Component.literal("CustomTweaks Item Editor"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init can run more than once for one screen instance (Minecraft re-runs it when the
        // window is resized); selectedId and working are fields, so the selection carries across.
        listPanel.collectItemsOnce();
        layoutPanels();
        buildListWidgets();
        buildValueControls();
        buildButtons();
        listPanel.refreshRuleMarks();

        previewPanel.setWorking(working);
        // After a re-init, the rebuilt controls are refilled from the current working rule.
        if (selectedId != null) syncControls();
        updateWidgetStates();

        ItemTransformManager.setEditorOpen(true);
    }

    @Override
    public void removed() {
        // onClose switches to the parent screen, and that leads here, so the flag is also cleared
        // when the editor is left that way.
        ItemTransformManager.setEditorOpen(false);
    }

    @Override
    public void onClose() {
        // Pending edits are saved before leaving, so the last unfinished change is not lost.
        commitIfDirty();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    // ------------------------------------------------------- Layout / widgets

    private void layoutPanels() {
        listPanel.layout(MARGIN, LIST_Y, listWidth(), height - LIST_BOTTOM_PAD);

        // The preview is centred between the list and the right column, and its size is the
        // smaller of the horizontal and vertical room. Example at 480x270: list 120, right column
        // 144 at x 328, preview from 136 to 320, centre (228, 135), giving min(84, min(91, 105)) =
        // 84.
        int previewLeft = PREVIEW_SIDE_PAD + listWidth() + PREVIEW_SIDE_PAD;
        int previewRight = rightX() - PREVIEW_SIDE_PAD;
        int centerX = (previewLeft + previewRight) / 2;
        int centerY = height / 2;
        int maxByWidth = (previewRight - previewLeft) / 2 - PREVIEW_SIDE_PAD;
        int maxByHeight = Math.min(centerY - PREVIEW_TOP_CLEAR,
                height - centerY - PREVIEW_BOTTOM_CLEAR);
        previewPanel.layout(centerX, centerY, Math.min(maxByWidth, maxByHeight));
    }

    private int listWidth() {
        return clamp(width / 4, LIST_WIDTH_MIN, LIST_WIDTH_MAX);
    }

    private int rightWidth() {
        // Takes 30% of the width within bounds: width 480 gives 144.
        return clamp(width * 3 / 10, RIGHT_WIDTH_MIN, RIGHT_WIDTH_MAX);
    }

    private int rightX() {
        return width - MARGIN - rightWidth();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void buildListWidgets() {
        searchBox = new EditBox(font, MARGIN, 32, listWidth(), WIDGET_HEIGHT,
                Component.literal("Search items"));
        searchBox.setHint(Component.literal("Search... (Enter = first match)"));
        // Restores the existing query after a re-init; the responder then passes each keystroke to
        // the list filter.
        searchBox.setValue(listPanel.query());
        searchBox.setResponder(listPanel::setQuery);
        addRenderableWidget(searchBox);

        filterButton = addRenderableWidget(Button.builder(filterText(),
                        b -> toggleRulesOnly())
                .bounds(MARGIN, 56, listWidth(), WIDGET_HEIGHT)
                .build());
    }

    /**
     * The getters and setters read the working field each time they run, so when select replaces
     * working the controls follow without being rebuilt.
     */
    private void buildValueControls() {
        scaleControl = addControl(0, "Scale", ItemRule.MIN_SCALE, ItemRule.MAX_SCALE, "%.2f",
                () -> working.scale, value -> working.scale = value);
        offsetXControl = addControl(1, "X Offset", -ItemRule.MAX_OFFSET, ItemRule.MAX_OFFSET, "%.0f",
                () -> working.offsetX, value -> working.offsetX = value);
        offsetYControl = addControl(2, "Y Offset", -ItemRule.MAX_OFFSET, ItemRule.MAX_OFFSET, "%.0f",
                () -> working.offsetY, value -> working.offsetY = value);
        rotationControl = addControl(3, "Rotation", -ItemRule.MAX_ROTATION, ItemRule.MAX_ROTATION, "%.0f",
                () -> working.rotation, value -> working.rotation = value);
    }

    /**
     * Places the control on row index, 26 px apart, and registers each of its widgets with the
     * screen.
     */
    private ValueControl addControl(int index, String label, float min, float max,
                                    String format, Supplier<Float> getter,
                                    Consumer<Float> setter) {
        ValueControl control = new ValueControl(font, rightX(),
                CONTROLS_Y + index * CONTROL_PITCH, rightWidth(), label,
                min, max, format, getter, setter, this::onValueEdited);
        for (AbstractWidget widget : control.widgets()) {
            addRenderableWidget(widget);
        }
        return control;
    }

    private void buildButtons() {
        // Two buttons share one row with a 6 px gap: a 144 px column gives 69 px each.
        int halfWidth = (rightWidth() - BUTTON_GAP) / 2;
        enabledButton = addRenderableWidget(Button.builder(Component.empty(),
                        b -> toggleEnabled())
                .bounds(rightX(), TOGGLE_Y, halfWidth, WIDGET_HEIGHT)
                .build());
        resetButton = addRenderableWidget(Button.builder(Component.literal("Reset"),
                        b -> resetWorking())
                .bounds(rightX() + halfWidth + BUTTON_GAP, TOGGLE_Y, halfWidth, WIDGET_HEIGHT)
                .build());
        deleteButton = addRenderableWidget(Button.builder(Component.literal("Delete Rule"),
                        b -> deleteSelection())
                .bounds(rightX(), DELETE_Y, rightWidth(), WIDGET_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(rightX(), height - DONE_BOTTOM_PAD, rightWidth(), WIDGET_HEIGHT)
                .build());
    }

    // ---------------------------------------------------------- Interactions

    /** Both the preview drag and every value control funnel through here. */
    private void onValueEdited(boolean commit) {
        dirty = true;
        // Refreshes every control so that a preview drag or scroll shows up in the number fields.
        syncControls();
        if (commit) commitIfDirty();
        updateWidgetStates();
    }

    private void syncControls() {
        scaleControl.sync();
        offsetXControl.sync();
        offsetYControl.sync();
        rotationControl.sync();
    }

    /** Commits pending edits; an identity transform removes the existing rule. */
    private void commitIfDirty() {
        // Nothing is done without a selection, since working is then the placeholder with an empty
        // id.
        if (!dirty || selectedId == null) return;
        dirty = false;
        if (working.isIdentity()) {
            // An identity result removes an existing rule instead of storing a no-op, and is
            // skipped when no rule exists.
            if (ItemTransformManager.contains(selectedId.toString())) {
                ItemTransformManager.deleteRule(working);
            }
        } else {
            // Stores a copy, so later edits to working do not reach the stored rule until the next
            // commit.
            ItemTransformManager.commitRule(working.copy());
        }
        listPanel.refreshRuleMarks();
    }

    private void select(ItemListPanel.Entry entry) {
        // Clicking the already selected item is ignored, so its unsaved edits are kept.
        if (entry.id().equals(selectedId)) return;
        // Saves edits to the previous item before working is replaced.
        commitIfDirty();

        selectedId = entry.id();
        ItemRule existing = ItemTransformManager.getRule(selectedId.toString());
        // Edits a copy of the stored rule, or a fresh rule when the item has none.
        working = existing != null ? existing.copy() : new ItemRule(selectedId.toString());

        previewPanel.setWorking(working);
        syncControls();
        updateWidgetStates();
    }

    private void toggleEnabled() {
        // The toggle is saved at once rather than waiting for a finished edit.
        working.enabled = !working.enabled;
        dirty = true;
        commitIfDirty();
        updateWidgetStates();
    }

    private void resetWorking() {
        working.scale = 1.0f;
        working.offsetX = 0.0f;
        working.offsetY = 0.0f;
        working.rotation = 0.0f;
        // Committed at once, so the stored rule goes through the identity check in commitIfDirty.
        dirty = true;
        commitIfDirty();
        syncControls();
        updateWidgetStates();
    }

    private void deleteSelection() {
        if (selectedId == null) return;
        // Deletes the stored rule and throws away any unsaved edits to it.
        ItemTransformManager.deleteRule(working);
        dirty = false;
        working = new ItemRule(selectedId.toString());
        // The preview must be rebound because working is now a new object.
        previewPanel.setWorking(working);
        syncControls();
        listPanel.refreshRuleMarks();
        updateWidgetStates();
    }

    private void toggleRulesOnly() {
        listPanel.setRulesOnly(!listPanel.isRulesOnly());
        filterButton.setMessage(filterText());
    }

    private Component filterText() {
        return Component.literal("Rules Only: " + (listPanel.isRulesOnly() ? "ON" : "OFF"));
    }

    private void updateWidgetStates() {
        boolean hasSelection = selectedId != null;

        scaleControl.setActive(hasSelection);
        offsetXControl.setActive(hasSelection);
        offsetYControl.setActive(hasSelection);
        rotationControl.setActive(hasSelection);

        enabledButton.active = hasSelection;
        enabledButton.setMessage(Component.literal(working.enabled ? "Enabled" : "Disabled"));
        resetButton.active = hasSelection && !working.isIdentity();
        // When nothing is selected the && stops before selectedId.toString(); Delete is enabled
        // only while a stored rule exists.
        deleteButton.active = hasSelection && ItemTransformManager.contains(selectedId.toString());
    }

    // ------------------------------------------------------------------ Input

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The preview gets the first chance at a click so a drag can start; then the list, then
        // the normal widgets.
        if (previewPanel.mouseClicked(event)) return true;
        ItemListPanel.Entry clicked = listPanel.entryAt(event.x(), event.y());
        if (clicked != null) {
            select(clicked);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // While a preview drag is active, all drag motion goes to the preview, even when the
        // pointer leaves it.
        if (previewPanel.isDragging()) {
            previewPanel.mouseDragged(dx, dy);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (previewPanel.mouseReleased()) return true;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (previewPanel.mouseScrolled(mouseX, mouseY, scrollY)) return true;
        if (listPanel.contains(mouseX, mouseY) && scrollY != 0.0) {
            // signum turns any wheel amount into one step, with the sign reversed: scrollY = 2.5
            // scrolls by -1.
            listPanel.scroll(-(int) Math.signum(scrollY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter in the focused search box selects the first visible match and drops focus from the
        // box.
        if (event.isConfirmation() && searchBox != null && searchBox.isFocused()) {
            ItemListPanel.Entry first = listPanel.firstVisible();
            if (first != null) select(first);
            searchBox.setFocused(false);
            return true;
        }
        return super.keyPressed(event);
    }

    // --------------------------------------------------------------- Rendering

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Panels are drawn first so they sit behind the widgets; the list, the preview and the
        // texts are drawn over them.
        drawPanels(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        listPanel.render(graphics, font, selectedId, mouseX, mouseY);
        previewPanel.render(graphics, stackFor(selectedId));
        drawTexts(graphics);
    }

    private void drawPanels(GuiGraphicsExtractor graphics) {
        graphics.fill(MARGIN - 2, LIST_Y - 2, MARGIN + listWidth() + 2, height - LIST_BOTTOM_PAD + 2, PANEL_COLOR);
        // The right panel runs down to y 210, so it covers the status line at 198.
        graphics.fill(rightX() - 6, CONTROLS_Y - 6, rightX() + rightWidth() + 6, 210, PANEL_COLOR);
    }

    private void drawTexts(GuiGraphicsExtractor graphics) {
        graphics.text(font, title, (width - font.width(title)) / 2, MARGIN - 2, TEXT_COLOR);
        graphics.text(font, HINT, (width - font.width(HINT)) / 2, MARGIN + 10, DIM_TEXT_COLOR);

        drawCounts(graphics);
        drawSelectionLabel(graphics);
        drawStatus(graphics);
    }

    private void drawCounts(GuiGraphicsExtractor graphics) {
        // Shows the filtered and total item counts plus the stored rule count, for example "12 /
        // 900 items · 3 rules".
        String counts = listPanel.filteredCount() + " / " + listPanel.totalCount()
                + " items \u00b7 " + ItemTransformManager.ruleCount() + " rules";
        graphics.text(font, counts, MARGIN, height - LIST_BOTTOM_PAD + 6, DIM_TEXT_COLOR);
    }

    private void drawSelectionLabel(GuiGraphicsExtractor graphics) {
        String label = selectedId == null ? "Select an item on the left" : selectedId.toString();
        graphics.text(font, label,
                previewPanel.centerX() - font.width(label) / 2, previewPanel.top() - 12,
                DIM_TEXT_COLOR);
    }

    private void drawStatus(GuiGraphicsExtractor graphics) {
        if (selectedId == null) return;
        // Unsaved edits take priority over the saved state in the status line.
        if (dirty) {
            graphics.text(font, "Unsaved (auto-saves)", rightX(), STATUS_Y,
                    STATUS_DIRTY_COLOR);
        } else if (ItemTransformManager.contains(selectedId.toString())) {
            graphics.text(font, "Rule saved", rightX(), STATUS_Y,
                    STATUS_SAVED_COLOR);
        } else {
            graphics.text(font, "No rule", rightX(), STATUS_Y, DIM_TEXT_COLOR);
        }
    }

    private ItemStack stackFor(Identifier id) {
        // With no selection the preview gets an empty stack.
        return id == null ? ItemStack.EMPTY : listPanel.stackFor(id);
    }
}
