/*
 * Hooks the in-game GUI to add the FPS HUD overlay after vanilla GUI extraction, and suppresses
 * the portal overlay when TurboBudget's flag is set.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.turbo.TurboBudget;
import com.galraria.overdrive.ui.FpsHudOverlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {

    /**
     * Injecting at TAIL runs the overlay after everything vanilla extracted in this call.
     */
    @Inject(
            method = "extractRenderState",
            at = @At("TAIL")
    )
    private void overdrive$renderStatsHud(
            GuiGraphicsExtractor context,
            DeltaTracker deltaTracker,
            CallbackInfo ci
    ) {
        FpsHudOverlay.render(context, deltaTracker);
    }

    @Inject(
            method = "extractPortalOverlay",
            at = @At("HEAD"),
            cancellable = true
    )
    private void overdrive$reducePortalOverlay(
            GuiGraphicsExtractor context,
            float nauseaStrength,
            CallbackInfo ci) {
        // TurboBudget.reducePortalOverlay is read on every call, so toggling it takes effect on
        // the next frame; when set, the whole portal overlay method is skipped.
        if (TurboBudget.reducePortalOverlay) {
            ci.cancel();
        }
    }
}
