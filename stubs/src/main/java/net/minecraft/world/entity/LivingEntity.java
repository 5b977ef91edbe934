/* Stand-in for Minecraft's living entity (Minecraft is not served here): a position. */
package net.minecraft.world.entity;

public class LivingEntity {
    public double x;
    public double y = 64.0;
    public double z;
}
