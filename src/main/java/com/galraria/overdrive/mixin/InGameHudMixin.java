/*
 * Adds the FPS overlay to the HUD and lets TurboBudget.reducePortalOverlay suppress two overlay
 * methods. FpsHudOverlay.render runs at the end of method_1753 on every call. Both method_1746 and
 * method_61980 are cancelled at their head while the flag is set.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.turbo.TurboBudget;
import com.galraria.overdrive.ui.FpsHudOverlay;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * Injecting at TAIL draws the overlay after everything else the HUD method renders, so it ends
     * up on top.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void overdrive$renderStatsHud(class_332 graphics, class_9779 tickCounter, CallbackInfo ci) {
        FpsHudOverlay.render(graphics, tickCounter);
    }

    @Inject(method = "method_1746", at = @At("HEAD"), cancellable = true)
    private void overdrive$reducePortalOverlay(class_332 context, float nauseaStrength, CallbackInfo ci) {
        if (TurboBudget.reducePortalOverlay) {
            ci.cancel();
        }
    }

    /**
     * The same reducePortalOverlay flag gates this method too, so a single setting turns off both
     * overlays.
     */
    @Inject(method = "method_61980", at = @At("HEAD"), cancellable = true)
    private void overdrive$reduceNauseaOverlay(class_332 context, float nauseaStrength, CallbackInfo ci) {
        if (TurboBudget.reducePortalOverlay) {
            ci.cancel();
        }
    }
}
