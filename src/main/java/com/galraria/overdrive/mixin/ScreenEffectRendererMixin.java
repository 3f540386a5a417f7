/*
 * Cancels the screen effect render while the player is on fire and above half health, when the
 * reduceFireOverlay config option is on.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.config.OverdriveConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {
    @Inject(method="renderScreenEffect", at=@At("HEAD"), cancellable=true)
    private void overdrive$reduceFireOverlay(boolean fireActive, boolean underwater, float partialTick, SubmitNodeCollector queue, boolean invert, CallbackInfo ci) {
        OverdriveConfig config = OverdriveConfig.get();

        // Returns early unless the option is on and fire is active, so other calls render as
        // usual.
        if (!config.reduceFireOverlay || !fireActive) {
            return;
        }

        Minecraft client = Minecraft.getInstance();

        if (client.player == null) {
            return;
        }

        // only skip the fire overlay while the player is above half health
        if (client.player.getHealth() > client.player.getMaxHealth() * 0.5f) {
            // Cancelling at HEAD skips the whole renderScreenEffect call, not only its fire part;
            // at 15 of 20 health 15 > 10 cancels, while at exactly 10 the overlay still shows.
            ci.cancel();
        }
    }
}
