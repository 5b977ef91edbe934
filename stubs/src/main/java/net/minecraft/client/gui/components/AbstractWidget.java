/* Stand-in for Minecraft's GUI widget (Minecraft is not served here). */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** A click on this widget. */
    public void onClick(MouseButtonEvent event) {}

    /** A drag while this widget holds the mouse. */
    public void onDrag(MouseButtonEvent event, double dx, double dy) {}

    /** The release of a drag that started on this widget. */
    public void onRelease(MouseButtonEvent event) {}

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.widget(getClass().getSimpleName(), x, y, message.getString(), describeValue(), active);
    }

    /** What the drawing shows beside the label; empty for none. */
    protected String describeValue() {
        return "";
    }
}
