/* Stand-in for OneConfig's option (OneConfig is not served here): a field or a button method bound to its object. */
package org.polyfrost.oneconfig.api.config.v1;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.polyfrost.oneconfig.api.config.v1.annotations.Button;
import org.polyfrost.oneconfig.api.config.v1.annotations.Dropdown;
import org.polyfrost.oneconfig.api.config.v1.annotations.Slider;

public final class Property {
    private final String name;
    private final Object owner;
    private final Field field;
    private final Method button;
    private final Annotation annotation;

    public Property(Object owner, Field field, Method button, Annotation annotation) {
        this.name = field != null ? field.getName() : button.getName();
        this.owner = owner;
        this.field = field;
        this.button = button;
        this.annotation = annotation;
    }

    public String name() {
        return name;
    }

    public boolean isButton() {
        return button != null;
    }

    public Object get() {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the value from text as the config screen's control would: a slider stays in its range, a dropdown on its options. */
    public void set(String text) {
        Class<?> type = field.getType();
        Object value;
        if (type == boolean.class) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(name + " takes true or false");
            value = Boolean.parseBoolean(text);
        } else if (annotation instanceof Dropdown dropdown) {
            int index = Arrays.asList(dropdown.options()).indexOf(text);
            if (index < 0) index = Integer.parseInt(text);
            if (index < 0 || index >= dropdown.options().length) throw new IllegalArgumentException(name + " has no option " + text);
            value = index;
        } else if (annotation instanceof Slider slider) {
            float number = Float.parseFloat(text);
            if (Float.isNaN(number)) throw new IllegalArgumentException(name + " takes a number");
            // Clamps to min and max but ignores step, unlike OneConfig's slider control, which
            // moves in steps.
            value = Math.max(slider.min(), Math.min(slider.max(), number));
        } else if (type == String.class) {
            value = text;
        } else {
            throw new IllegalArgumentException(name + " can't be set");
        }
        restore(value);
    }

    /** Writes a value as it is, as restoring a saved config does. */
    void restore(Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Class<?> type() {
        return field.getType();
    }

    public void press() {
        try {
            button.invoke(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        }
    }

    /** "name: Title = value", or "name: Title [button text]". */
    public String describe() {
        String title;
        try {
            title = (String) annotation.annotationType().getMethod("title").invoke(annotation);
        } catch (ReflectiveOperationException e) {
            title = name;
        }
        if (annotation instanceof Button b) return name + ": " + title + " [" + b.text() + "]";
        Object value = get();
        String shown = value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
        if (annotation instanceof Dropdown dropdown) shown += " (" + dropdown.options()[(Integer) value] + ")";
        return name + ": " + title + " = " + shown;
    }
}
