/* Stand-in for Minecraft's input constants (Minecraft is not served here); key codes as GLFW's. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_RCONTROL = 345;

    private InputConstants() {}

    public static boolean isKeyDown(Window window, int key) {
        return window.heldKeys().contains(key);
    }
}
