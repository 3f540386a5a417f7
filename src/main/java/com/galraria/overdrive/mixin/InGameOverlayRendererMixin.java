/*
 * When reduceFireOverlay is enabled, cancels method_23070 of class_4603 only while the client's
 * field_1724 has method_6032 above half of its method_6063. At half or below, the overlay draws as
 * usual.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.config.OverdriveConfig;

import net.minecraft.class_1058;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
public abstract class InGameOverlayRendererMixin {
    @Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
    private static void overdrive$reduceFireOverlay(class_4587 matrices, class_4597 vertexConsumers, class_1058 sprite, CallbackInfo ci) {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.reduceFireOverlay) {
            return;
        }

        class_310 client = class_310.method_1551();
        // With no field_1724 present, there is nothing to compare, so the overlay is left alone.
        if (client.field_1724 == null) {
            return;
        }

        // Example: with method_6063 at 20, a value of 11 cancels the overlay, while 10 keeps it
        // because the comparison is strict.
        if (client.field_1724.method_6032() > client.field_1724.method_6063() * 0.5f) {
            ci.cancel();
        }
    }
}
