/* Stand-in for Minecraft's item display contexts (Minecraft is not served here). */
package net.minecraft.world.item;

public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    GUI
}
