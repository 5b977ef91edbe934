/* Stand-in for Minecraft's item type (Minecraft is not served here); its id lives in BuiltInRegistries.ITEM. */
package net.minecraft.world.item;

public class Item {
}
