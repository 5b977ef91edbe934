package game.customtweaks.client.screen;

import game.customtweaks.client.render.ItemTransformManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Left panel of the item editor screen: every registered item as a pickable row.
 *
 * <p>All items are collected once from {@link BuiltInRegistries#ITEM}; items
 * without a registry key are skipped. Icons are created lazily on first use.
 * Supports a substring search on the item id and a "rules only" filter.
 */
final class ItemListPanel {

    /** Height of one row. */
    static final int ROW_HEIGHT = 20;

    /** Caps the number of entries kept by the filters. */
    private static final int MAX_FILTERED_ENTRIES = 500;

    private static final int SELECTED_COLOR = 0x40FFFFFF;
    private static final int HOVER_COLOR = 0x20FFFFFF;

    /** Left accent bar marking items that already have a transform rule. */
    private static final int RULE_MARK_COLOR = 0xFF4DD0E1;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    /** Icon size in pixels. */
    private static final int ICON_SIZE = 16;

    /** Horizontal padding around the icon. */
    private static final int ICON_X_PAD = 2;

    /** Width of the accent bar drawn for items that already have a rule. */
    private static final int RULE_MARK_WIDTH = 2;

    /**
     * Text starts 22 px in (2 pad + 16 icon + 4 gap). The icon is also shifted right by the 2 px
     * rule mark, so it spans 4..20 and still clears the text.
     */
    private static final int TEXT_X_PAD = ICON_X_PAD + ICON_SIZE + 4;

    /** Vertical offset that centres the text line within a {@link #ROW_HEIGHT} row. */
    private static final int TEXT_Y_PAD = (ROW_HEIGHT - 8) / 2;

    /** Every registered item. Collected once. */
    private final List<Entry> allItems = new ArrayList<>();

    /** Entries by registry id. */
    private final Map<Identifier, Entry> entriesById = new HashMap<>();

    private List<Entry> visibleItems = new ArrayList<>();
    private String query = "";
    private boolean rulesOnly;
    private int scrollOffset;

    private int x;
    private int y;
    private int width;
    private int bottom;

    /** Sets the panel bounds used by rendering and the hit tests. */
    void layout(int x, int y, int width, int bottom) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
    }

    /** Collects every registered item once, sorted by id. */
    void collectItemsOnce() {
        // Collection runs only while the list is empty, so a registry with no keyed items is
        // rescanned on every call.
        if (!allItems.isEmpty()) {
            return;
        }

        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) {
                continue;
            }
            Entry entry = new Entry(id, item);
            allItems.add(entry);
            entriesById.put(id, entry);
        }
        // Sorts by the full "namespace:path" string, so entries group by namespace first.
        // entriesById is unaffected by the order.
        allItems.sort(Comparator.comparing(entry -> entry.id().toString()));
    }

    /** Icon {@link ItemStack} for {@code id}, or {@link ItemStack#EMPTY} for unknown ids. */
    ItemStack stackFor(Identifier id) {
        Entry entry = entriesById.get(id);
        return entry != null ? entry.stack() : ItemStack.EMPTY;
    }

    String query() {
        return query;
    }

    boolean isRulesOnly() {
        return rulesOnly;
    }

    void setQuery(String query) {
        // Stored trimmed and lowercased. A whitespace-only query becomes empty and matches
        // everything.
        this.query = query.trim().toLowerCase();
        refilter();
        // Reset after refiltering, because a new search always starts at the top.
        scrollOffset = 0;
    }

    void setRulesOnly(boolean rulesOnly) {
        this.rulesOnly = rulesOnly;
        refilter();
        scrollOffset = 0;
    }

    /**
     * Re-evaluates the filters in place so the list reflects which items now
     * have a rule. Keeps the scroll position (clamped) instead of jumping back
     * to the top like a new search does.
     */
    void refreshRuleMarks() {
        int keptScroll = scrollOffset;
        refilter();
        // The clamp is needed because the refiltered list may be shorter than before. Without it
        // the old offset could point past the last page.
        scrollOffset = clamp(keptScroll, 0, maxScroll());
    }

    private void refilter() {
        // Replaced rather than cleared, so a list obtained earlier is not changed under its
        // holder.
        visibleItems = new ArrayList<>();
        for (Entry entry : allItems) {
            // Scanning stops once 500 entries match. Later items in sort order are never listed,
            // and filteredCount() never exceeds 500.
            if (visibleItems.size() >= MAX_FILTERED_ENTRIES) {
                return;
            }
            if (matchesQuery(entry) && matchesRuleFilter(entry)) {
                visibleItems.add(entry);
            }
        }
    }

    private boolean matchesQuery(Entry entry) {
        // Matches anywhere in the full id, including the namespace, so "minecraft:" matches every
        // item in that namespace.
        return query.isEmpty() || entry.id().toString().contains(query);
    }

    private boolean matchesRuleFilter(Entry entry) {
        return !rulesOnly || hasRule(entry);
    }

    /** Whether {@code entry} already has a transform rule. */
    private static boolean hasRule(Entry entry) {
        // This is looked up on every call, and render calls it once per visible row per frame.
        return ItemTransformManager.contains(entry.id().toString());
    }

    int totalCount() {
        return allItems.size();
    }

    int filteredCount() {
        return visibleItems.size();
    }

    /** The first entry passing the current filters, or null when nothing matches. */
    Entry firstVisible() {
        return visibleItems.isEmpty() ? null : visibleItems.get(0);
    }

    boolean contains(double mouseX, double mouseY) {
        // The hit area covers only whole rows. With y=0 and bottom=50 that is 2 rows, so the area
        // ends at 40 and not at 50.
        return mouseX >= x
                && mouseX < x + width
                && mouseY >= y
                && mouseY < y + visibleRowCount() * ROW_HEIGHT;
    }

    /** Entry under the given mouse position, or null when the mouse is over no row. */
    Entry entryAt(double mouseX, double mouseY) {
        if (!contains(mouseX, mouseY)) {
            return null;
        }
        // The cast applies to (mouseY - y) before the division. contains() guarantees that value
        // is non-negative. Example: 45.7 becomes 45, and 45 / 20 = row 2, plus the scroll offset.
        int row = (int) (mouseY - y) / ROW_HEIGHT + scrollOffset;
        // The mouse can be inside the row area when there are fewer entries than rows.
        return row >= 0 && row < visibleItems.size() ? visibleItems.get(row) : null;
    }

    /** Scrolls by {@code direction} rows, clamped to the visible range. */
    void scroll(int direction) {
        scrollOffset = clamp(scrollOffset + direction, 0, maxScroll());
    }

    private int maxScroll() {
        // Stays 0 when all entries fit, so scrolling is then a no-op.
        return Math.max(0, visibleItems.size() - visibleRowCount());
    }

    private int visibleRowCount() {
        // At least one row, even when the bounds are shorter than a row or inverted.
        return Math.max(1, (bottom - y) / ROW_HEIGHT);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    void render(GuiGraphicsExtractor graphics, Font font, Identifier selectedId, int mouseX,
            int mouseY) {
        // Capped by the entries left after the scroll offset, so the last page never reads past
        // the list.
        int rows = Math.min(visibleRowCount(), visibleItems.size() - scrollOffset);
        for (int i = 0; i < rows; i++) {
            renderRow(
                    graphics,
                    font,
                    visibleItems.get(i + scrollOffset),
                    y + i * ROW_HEIGHT,
                    selectedId,
                    mouseX,
                    mouseY);
        }
    }

    private void renderRow(
            GuiGraphicsExtractor graphics,
            Font font,
            Entry entry,
            int rowY,
            Identifier selectedId,
            int mouseX,
            int mouseY) {
        // The selection highlight wins over hover. A selected row never shows the hover tint.
        if (entry.id().equals(selectedId)) {
            graphics.fill(x, rowY, x + width, rowY + ROW_HEIGHT, SELECTED_COLOR);
        } else if (mouseX >= x && mouseX < x + width && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT) {
            graphics.fill(x, rowY, x + width, rowY + ROW_HEIGHT, HOVER_COLOR);
        }

        // Drawn after the background fill so the accent stays on top of the highlight.
        if (hasRule(entry)) {
            graphics.fill(x, rowY, x + RULE_MARK_WIDTH, rowY + ROW_HEIGHT, RULE_MARK_COLOR);
        }

        ItemStack stack = entry.stack();
        // An empty stack means creating the icon failed, so no icon is drawn.
        if (!stack.isEmpty()) {
            graphics.item(stack, x + RULE_MARK_WIDTH + ICON_X_PAD, rowY + 2);
        }

        // Falls back to the raw id when there is no stack. The text is cut to the width left after
        // the 22 px indent and a 4 px right margin.
        String name = font.plainSubstrByWidth(
                stack.isEmpty() ? entry.id().toString() : stack.getHoverName().getString(),
                width - TEXT_X_PAD - 4);
        // TEXT_Y_PAD is (20 - 8) / 2 = 6 px.
        graphics.text(font, name, x + TEXT_X_PAD, rowY + TEXT_Y_PAD, TEXT_COLOR);
    }

    /** One registered item. The icon {@link ItemStack} is created on first use only. */
    static final class Entry {

        private final Identifier id;
        private final Item item;
        private ItemStack stack;

        Entry(Identifier id, Item item) {
            this.id = id;
            this.item = item;
        }

        Identifier id() {
            return id;
        }

        ItemStack stack() {
            // Stays null until the first call. A failed creation is not cached, so construction is
            // retried on every call.
            if (stack == null) {
                try {
                    stack = new ItemStack(item);
                } catch (RuntimeException e) {
                    return ItemStack.EMPTY;
                }
            }
            return stack;
        }
    }
}
