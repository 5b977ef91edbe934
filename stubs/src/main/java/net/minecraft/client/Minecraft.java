/* Stand-in for Minecraft's client (Minecraft is not served here). */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.LivingEntity;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /**
     * Level and player always exist in this stub, unlike Minecraft, where both stay null until a
     * world is joined.
     */
    public final ClientLevel level = new ClientLevel();
    public final LivingEntity player = new LivingEntity();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
