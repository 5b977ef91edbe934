/* Stand-in for Minecraft's held-item renderer (Minecraft is not served here). */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private static final int FULL_BRIGHT = 0xF000F0;

    /** Draws the item held by {@code holder}, seen in first or in third person, from the hand's pose. */
    public void renderHeldItem(LivingEntity holder, ItemStack stack, boolean firstPerson, SubmitNodeCollector collector) {
        renderItem(holder, stack, firstPerson ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, new PoseStack(), collector, FULL_BRIGHT);
    }

    public void renderItem(LivingEntity mob, ItemStack itemStack, ItemDisplayContext type, PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector, int lightCoords) {
        if (!itemStack.isEmpty()) submitNodeCollector.submitItem(poseStack, itemStack, type, lightCoords);
    }
}
