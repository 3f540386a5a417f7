/*
 * Cancels method_17157 of class_970 at its head whenever EntityLod.shouldSkipArmor finds the
 * class_10034 state beyond the armor LOD distance.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.lod.EntityLod;

import net.minecraft.class_10034;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class ArmorFeatureRendererMixin {
    @Inject(method = "method_17157", at = @At("HEAD"), cancellable = true)
    private void overdrive$lodSkipArmor(class_4587 matrices, class_11659 queue, int light, class_10034 state, float limbAngle, float limbDistance, CallbackInfo ci) {
        // Cancelling at HEAD skips the entire method for that state, and when the check is false
        // the original runs untouched.
        if (EntityLod.shouldSkipArmor(state)) {
            ci.cancel();
        }
    }
}
