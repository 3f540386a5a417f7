/*
 * Forces method_62483 of class_922 to return false for a class_10042 state that
 * EntityLod.shouldSkipFeatures places beyond the feature LOD distance, and otherwise lets the
 * original compute the result.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.lod.EntityLod;

import net.minecraft.class_10042;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {
    @Inject(method = "method_62483", at = @At("HEAD"), cancellable = true)
    private void overdrive$lodSkipFeatures(class_10042 state, CallbackInfoReturnable<Boolean> cir) {
        if (EntityLod.shouldSkipFeatures(state)) {
            cir.setReturnValue(false);
        }
    }
}
