/* Stand-in for Minecraft's slider (Minecraft is not served here): a value in 0..1 set from the mouse. */
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** Inset of the slider's track from each side. */
    private static final int TRACK_INSET = 4;

    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(MouseButtonEvent event) {
        setValueFromMouse(event.x());
    }

    @Override
    public void onDrag(MouseButtonEvent event, double dx, double dy) {
        setValueFromMouse(event.x());
    }

    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, (mouseX - (x + TRACK_INSET)) / (width - 2 * TRACK_INSET)));
        if (value != old) applyValue();
        updateMessage();
    }

    @Override
    protected String describeValue() {
        return String.format("slider %.3f", value);
    }
}
