/* Stand-in for Minecraft's plain sound instance (Minecraft is not served here). */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final SoundSource source;
    private final float volume;

    /**
     * Keeps only the id, source and volume: pitch, looping, delay, attenuation and position are
     * dropped here, unlike Minecraft, which keeps them.
     */
    public SimpleSoundInstance(Identifier id, SoundSource source, float volume, float pitch, RandomSource random,
            boolean looping, int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.source = source;
        this.volume = volume;
    }

    @Override
    public Identifier getIdentifier() {
        return id;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
