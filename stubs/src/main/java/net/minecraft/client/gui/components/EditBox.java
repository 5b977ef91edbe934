/* Stand-in for Minecraft's text box (Minecraft is not served here): text typed at a cursor. */
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private Component hint = Component.empty();
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Replaces the text (cut to the maximum length); the responder hears of a change. */
    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = next.length();
        change(next);
    }

    public void setMaxLength(int maxLength) {
        // The current text is not cut when the new limit is shorter, unlike Minecraft's EditBox,
        // which trims the value to the new maximum and tells the responder.
        this.maxLength = maxLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is inserted, control characters included, unlike Minecraft's EditBox,
        // which drops characters that are not allowed in chat.
        if (!isFocused() || !editable || value.length() >= maxLength) return false;
        cursor++;
        change(value.substring(0, cursor - 1) + character + value.substring(cursor - 1));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !editable || event.key() != InputConstants.KEY_BACKSPACE || cursor == 0) return false;
        cursor--;
        change(value.substring(0, cursor) + value.substring(cursor + 1));
        return true;
    }

    private void change(String next) {
        boolean changed = !next.equals(value);
        value = next;
        if (changed && responder != null) responder.accept(next);
    }

    @Override
    protected String describeValue() {
        return String.format("%s \"%s\" #%08x%s", value.isEmpty() ? "hint" : "text",
                value.isEmpty() ? hint.getString() : value, textColor, isFocused() ? " focused" : "");
    }
}
