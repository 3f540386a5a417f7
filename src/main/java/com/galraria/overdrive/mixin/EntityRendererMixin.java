/*
 * Hooks three methods of class_897 through Mixin and leaves each decision to EntityLod. One
 * cancels its method at the start, one turns a true result into false after the method returns,
 * and one forces a float result to 0 at return.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.lod.EntityLod;

import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * LOD guards on entity rendering: labels and shadows.
 */
@Mixin(class_897.class)
public abstract class EntityRendererMixin {
	@Inject(method = "method_3926", at = @At("HEAD"), cancellable = true)
	private void overdrive$lodSkipLabel(class_10017 state, class_4587 matrices, class_11659 queue,
			class_12075 cameraState, CallbackInfo ci) {
		// Cancelling at HEAD skips the whole original method body.
		if (EntityLod.shouldSkipLabel(state)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_3921", at = @At("RETURN"), cancellable = true)
	private void overdrive$lodHasLabel(class_1297 entity, double squaredDistanceToCamera,
			CallbackInfoReturnable<Boolean> cir) {
		// Only a true result is reconsidered, so a false result is never turned into true, and
		// Boolean.TRUE.equals treats a null result as false without unboxing.
		if (Boolean.TRUE.equals(cir.getReturnValue()) && EntityLod.shouldSkipLabelSq(entity, squaredDistanceToCamera)) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_55831", at = @At("RETURN"), cancellable = true)
	private void overdrive$lodShadowRadius(class_10017 state, CallbackInfoReturnable<Float> cir) {
		// Replaces whatever the original method computed with 0.0f; otherwise the original value
		// passes through.
		if (EntityLod.shouldSkipShadow(state)) {
			cir.setReturnValue(0.0f);
		}
	}
}
