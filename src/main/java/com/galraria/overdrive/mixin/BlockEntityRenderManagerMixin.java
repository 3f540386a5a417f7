/*
 * Before method_3555 of class_824 draws a block entity, it asks BlockEntityRenderCuller whether to
 * drop it, passing the state's field_62673 and the shadowed field_63069. A culled call is
 * cancelled and counted in OverdriveRuntimeStats.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.culling.BlockEntityRenderCuller;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;

import net.minecraft.class_11659;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_824.class)
public abstract class BlockEntityRenderManagerMixin {
    /**
     * Shadowed from the target class so the culler receives the same class_243 value the manager
     * holds for this frame.
     */
    @Shadow
    private class_243 field_63069;

    @Inject(method = "method_3555", at = @At("HEAD"), cancellable = true)
    private void overdrive$cullBlockEntity(class_11954 renderState, class_4587 matrices, class_11659 queue, class_12075 cameraState, CallbackInfo ci) {
        // States that are null or lack field_62673 always render normally, because the culler has
        // nothing to test.
        if (renderState == null || renderState.field_62673 == null) {
            return;
        }
        if (BlockEntityRenderCuller.shouldCull(renderState.field_62673, this.field_63069)) {
            // Only culled block entities are counted.
            OverdriveRuntimeStats.blockEntitiesSkippedLastFrame++;
            ci.cancel();
        }
    }
}
