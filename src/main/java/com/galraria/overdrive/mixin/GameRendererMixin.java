/*
 * Brackets each call of class_757's method_3192. Counters in OverdriveRuntimeStats are reset at
 * its head and FpsTracker is notified at its return, so each frame is counted once.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.turbo.FpsTracker;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-frame runtime counters and FPS tracking.
 */
@Mixin(class_757.class)
public abstract class GameRendererMixin {
	@Inject(method = "method_3192", at = @At("HEAD"))
	private void overdrive$beginFrame(CallbackInfo ci) {
		OverdriveRuntimeStats.resetFrameCounters();
	}

	@Inject(method = "method_3192", at = @At("RETURN"))
	private void overdrive$endFrame(CallbackInfo ci) {
		// The RETURN point runs on normal returns only, not when the method throws.
		FpsTracker.onFrameRendered();
	}
}
