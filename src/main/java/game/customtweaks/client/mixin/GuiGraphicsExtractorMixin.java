package game.customtweaks.client.mixin;

import game.customtweaks.client.render.ItemTransformManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies item transform rules to items drawn in GUIs: inventory, hotbar and the totem pop. */
@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {

    /**
     * Set by the HEAD hook so that the RETURN hook pops only a pose this mixin pushed.
     */
    @Unique
    private boolean customtweaks$pushedTransform;

    @Shadow
    public abstract Matrix3x2fStack pose();

    @Inject(method = "item", at = @At("HEAD"))
    private void customtweaks$pushGuiTransform(ItemStack stack, int x, int y, CallbackInfo ci) {
        // The pose is pushed for every item, so the pop at RETURN always pairs with this push.
        // While the editor is open no rule applies, since its preview applies the rule itself.
        pose().pushMatrix();
        ItemTransformManager.applyToPose(pose(), stack, x, y);
        customtweaks$pushedTransform = true;
    }

    @Inject(method = "item", at = @At("RETURN"))
    private void customtweaks$popGuiTransform(ItemStack stack, int x, int y, CallbackInfo ci) {
        if (customtweaks$pushedTransform) {
            pose().popMatrix();
            customtweaks$pushedTransform = false;
        }
    }
}
