/* Stand-in for Minecraft's random source (Minecraft is not served here); the stand-in sounds draw nothing from it. */
package net.minecraft.util;

public final class RandomSource {
    private RandomSource() {}

    public static RandomSource create() {
        return new RandomSource();
    }
}
