/*
 * Skips method_3186 of class_757 entirely whenever TurboBudget.reduceBobbing is true, and
 * otherwise leaves it untouched.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public abstract class GameRendererBobbingMixin {
    @Inject(method = "method_3186", at = @At("HEAD"), cancellable = true)
    private void overdrive$reduceViewBobbing(class_4587 matrices, float tickProgress, CallbackInfo ci) {
        if (TurboBudget.reduceBobbing) {
            ci.cancel();
        }
    }
}
