/* Stand-in for Minecraft's sound manager (Minecraft is not served here): prints each sound it plays. */
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.printf("sound %s plays at volume %.2f (%s)%n", sound.getIdentifier(), sound.getVolume(), sound.getSource());
    }
}
