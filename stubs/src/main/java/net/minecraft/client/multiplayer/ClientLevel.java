/* Stand-in for Minecraft's client level (Minecraft is not served here): plays world sounds. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class ClientLevel {
    /** Plays a sound at a point of the world through the sound manager. */
    public void playLocalSound(double x, double y, double z, Identifier sound, SoundSource source, float volume, float pitch) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch,
                SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
