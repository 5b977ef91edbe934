/* Stand-in for Minecraft's render submission collector (Minecraft is not served here): prints each item pose. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {
    /** Prints the item with its final pose: translation, rotation about Z in degrees, scale. */
    public void submitItem(PoseStack poseStack, ItemStack stack, ItemDisplayContext context, int lightCoords) {
        Matrix4f pose = poseStack.last();
        Vector3f translation = pose.getTranslation(new Vector3f());
        Vector3f scale = pose.getScale(new Vector3f());
        System.out.printf("held %s %s translation (%.3f, %.3f, %.3f) rotation %.1f scale %.2f%n",
                BuiltInRegistries.ITEM.getKey(stack.getItem()), context, translation.x, translation.y, translation.z,
                Math.toDegrees(Math.atan2(pose.m01(), pose.m00())), scale.x);
    }
}
