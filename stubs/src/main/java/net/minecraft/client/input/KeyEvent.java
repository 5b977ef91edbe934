/* Stand-in for Minecraft's key event (Minecraft is not served here). */
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key) {
    public boolean isConfirmation() {
        return key == InputConstants.KEY_RETURN;
    }
}
