package game.customtweaks.client.mixin;

import game.customtweaks.client.sound.SoundTweakManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies sound rules to the sounds the world plays. The level is hooked rather than the sound
 * manager, because a rule's Preview plays through the sound manager with its rule already applied.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {

    @Inject(method = "playLocalSound", at = @At("HEAD"), cancellable = true)
    private void customtweaks$muteSound(
            double x, double y, double z, Identifier sound, SoundSource source,
            float volume, float pitch, CallbackInfo ci
    ) {
        if (SoundTweakManager.shouldMute(sound)) {
            ci.cancel();
        }
    }

    @ModifyVariable(method = "playLocalSound", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float customtweaks$applyVolumeRule(float volume, double x, double y, double z, Identifier sound) {
        return SoundTweakManager.applyRule(sound, volume);
    }
}
