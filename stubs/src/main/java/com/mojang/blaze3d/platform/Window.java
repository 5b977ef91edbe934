/* Stand-in for Minecraft's game window (Minecraft is not served here): a GUI size and the keys held. */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final Set<Integer> heldKeys = new HashSet<>();
    private int width = 640;
    private int height = 360;

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Set<Integer> heldKeys() {
        return heldKeys;
    }
}
