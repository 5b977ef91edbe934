/*
 * Wraps each first-person renderItem call in its own pose level so an item's transform rule
 * affects only that call. At entry a pose is pushed, ItemTransformManager multiplies the rule's
 * offset, rotation and scale into it, and a flag is set; at return the flag triggers the matching
 * pop. The pose stack is therefore left at the same depth it had before the call.
 */
package game.customtweaks.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import game.customtweaks.client.render.ItemTransformManager;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies item transform rules to items rendered in first person. */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    /**
     * Set by the HEAD injection and cleared by the RETURN injection, so each push is popped
     * exactly once.
     */
    @Unique
    private boolean customtweaks$pushedTransform;

    @Inject(method = "renderItem", at = @At("HEAD"))
    private void customtweaks$pushFirstPersonTransform(
            LivingEntity mob, ItemStack itemStack, ItemDisplayContext type,
            PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            int lightCoords, CallbackInfo ci
    ) {
        // The push happens even when no rule matches, so the pop at return is needed in every case
        // to keep the stack balanced.
        poseStack.pushPose();
        ItemTransformManager.applyToPose3D(poseStack, itemStack);
        customtweaks$pushedTransform = true;
    }

    @Inject(method = "renderItem", at = @At("RETURN"))
    private void customtweaks$popFirstPersonTransform(
            LivingEntity mob, ItemStack itemStack, ItemDisplayContext type,
            PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
            int lightCoords, CallbackInfo ci
    ) {
        if (customtweaks$pushedTransform) {
            poseStack.popPose();
            customtweaks$pushedTransform = false;
        }
    }
}
