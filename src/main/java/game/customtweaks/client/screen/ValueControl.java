package game.customtweaks.client.screen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A numeric value editor: a slider for dragging plus a text box for exact
 * entry, linked both ways.
 *
 * <p>Dragging the slider writes the value; typing in the box writes the slider
 * and the value. The text color shows whether the typed text is a valid number;
 * the value only changes while the text is valid, and confirming invalid text
 * snaps it back to the current value.
 */
final class ValueControl {

    private static final int HEIGHT = 20;

    private static final int BOX_WIDTH = 48;

    private static final int GAP = 4;

    /** Maximum number of characters in the text box. */
    private static final int MAX_BOX_LENGTH = 10;

    /** Text color for invalid input. */
    private static final int INVALID_TEXT_COLOR = 0xFFFF5555;

    interface ChangeListener {

        void onChanged(boolean committed);
    }

    private final SliderPart slider;
    private final BoxPart box;
    private final Supplier<Float> getter;
    private final String format;
    private boolean syncing;
    /** Set while typed text is applied, so the sync that follows leaves the box's text as typed. */
    private boolean typing;

    ValueControl(
            Font font,
            int x,
            int y,
            int width,
            String label,
            float min,
            float max,
            String format,
            Supplier<Float> getter,
            Consumer<Float> setter,
            ChangeListener listener) {
        // These must be set before the slider is built. Its constructor calls syncFromRule() and
        // updateMessage(), which read getter and format.
        this.getter = getter;
        this.format = format;
        // Example: width 200 leaves 200 - 48 - 4 = 148 px for the slider.
        int sliderWidth = width - BOX_WIDTH - GAP;
        this.slider = new SliderPart(x, y, sliderWidth, label, min, max, setter, listener);
        this.box = new BoxPart(font, x + sliderWidth + GAP, y, label, min, max, setter, listener);
    }

    AbstractWidget[] widgets() {
        return new AbstractWidget[] {slider, box};
    }

    /** Reflects the current value in both widgets, but not in the box while it is typed in. Never notifies. */
    void sync() {
        // setValue below fires the box responder. The flag makes that responder return early
        // instead of re-applying and notifying. The finally clears the flag even if the getter
        // throws.
        syncing = true;
        try {
            slider.syncFromRule();
            if (!typing) {
                box.setValue(format(getter.get()));
                // Clears any invalid-text red left from earlier typing.
                box.setTextColor(0xFFE0E0E0);
            }
        } finally {
            syncing = false;
        }
    }

    void setActive(boolean active) {
        slider.active = active;
        box.active = active;
        box.setEditable(active);
        // Focus is dropped so a disabled box stops receiving key input.
        if (!active) {
            box.setFocused(false);
        }
    }

    private String format(float value) {
        return String.format(format, value);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The draggable half. Released drags signal a commit. */
    private final class SliderPart extends AbstractSliderButton {

        private final String label;
        private final float min;
        private final float max;
        private final Consumer<Float> setter;
        private final ChangeListener listener;

        SliderPart(
                int x,
                int y,
                int width,
                String label,
                float min,
                float max,
                Consumer<Float> setter,
                ChangeListener listener) {
            super(x, y, width, HEIGHT, Component.empty(), 0d);
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.listener = listener;
            syncFromRule();
        }

        @Override
        protected void updateMessage() {
            // The label shows the value mapped back from the 0..1 slider position.
            setMessage(Component.literal(label + ": " + format(fromUnit())));
        }

        @Override
        protected void applyValue() {
            // Always writes the value, but notifies only outside sync().
            setter.accept(fromUnit());
            if (!syncing) {
                listener.onChanged(false);
            }
        }

        @Override
        public void onRelease(MouseButtonEvent event) {
            super.onRelease(event);
            // Every release reports a commit, even when the value did not change.
            listener.onChanged(true);
        }

        void syncFromRule() {
            // Maps into 0..1. Example: 45 in -180..180 gives 0.625. max must differ from min,
            // because equal bounds divide by zero.
            value = (getter.get() - min) / (max - min);
            updateMessage();
        }

        private float fromUnit() {
            return min + (float) this.value * (max - min);
        }
    }

    /** The exact-entry half. Only valid parsed text writes; values are clamped to range. */
    private final class BoxPart extends EditBox {

        private final float min;
        private final float max;
        private final Consumer<Float> setter;
        private final ChangeListener listener;

        BoxPart(
                Font font,
                int x,
                int y,
                String label,
                float min,
                float max,
                Consumer<Float> setter,
                ChangeListener listener) {
            super(font, x, y, BOX_WIDTH, HEIGHT, Component.literal(label));
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.listener = listener;
            setMaxLength(MAX_BOX_LENGTH);
            // The responder fires on every text change, including setValue calls from sync().
            setResponder(text -> onTextChanged());
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            // Confirm is consumed only while focused. It commits and then drops focus.
            if (isFocused() && event.isConfirmation()) {
                commitValidText();
                setFocused(false);
                return true;
            }
            return super.keyPressed(event);
        }

        private void onTextChanged() {
            if (syncing) {
                return;
            }
            Float parsed = parse(getValue());
            setTextColor(parsed == null ? INVALID_TEXT_COLOR : 0xFFE0E0E0);
            if (parsed != null) {
                // Valid text is applied live as an uncommitted change; the box keeps its text.
                typing = true;
                try {
                    apply(parsed);
                } finally {
                    typing = false;
                }
            }
        }

        /** On confirm: commits valid text, or restores the current value for invalid text. */
        private void commitValidText() {
            Float parsed = parse(getValue());
            if (parsed != null) {
                apply(parsed);
                // The confirm reports an uncommitted change from apply(), then this commit.
                listener.onChanged(true);
            } else {
                // Invalid text is replaced by the current value, and the color is reset.
                sync();
            }
        }

        private void apply(float value) {
            setter.accept(value);
            // Only the slider is resynced, not the box text. Typing 9 with max 4 stores 4 but
            // still shows 9 until the next sync().
            slider.syncFromRule();
            listener.onChanged(false);
        }

        private Float parse(String text) {
            try {
                float parsed = Float.parseFloat(text.trim());
                // Out-of-range numbers are clamped, not rejected, so text stays "valid" beyond the
                // bounds. NaN has no place in the range and counts as invalid text.
                return Float.isNaN(parsed) ? null : clamp(parsed, min, max);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
