/*
 * Tightens entity visibility and applies body LOD inside class_898. After method_3950 finishes, an
 * entity that vanilla accepted is passed to EntityRenderCuller and may be turned invisible. Each
 * result increments either the skipped counter or the rendered counter. Separately, method_72976
 * is cancelled at its head when EntityLod.shouldSkipBody rejects the render state.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.culling.EntityRenderCuller;
import com.galraria.overdrive.lod.EntityLod;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;

import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_898.class)
public abstract class EntityRenderManagerMixin {
    @Inject(method = "method_3950", at = @At("RETURN"), cancellable = true)
    private void overdrive$cullEntity(class_1297 entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ, CallbackInfoReturnable<Boolean> cir) {
        // Injecting at RETURN and acting only on a true result means this can hide entities but
        // never reveal one that vanilla rejected.
        if (!Boolean.TRUE.equals(cir.getReturnValue())) {
            return;
        }
        // The culler receives the entity's own method_23317/method_23318/method_23321 values
        // rather than the camera coordinates passed to the method.
        if (EntityRenderCuller.shouldCull(entity, frustum, entity.method_23317(), entity.method_23318(), entity.method_23321())) {
            OverdriveRuntimeStats.entitiesSkippedLastFrame++;
            cir.setReturnValue(false);
        } else {
            // Counts only entities that passed both the vanilla check and the culler.
            OverdriveRuntimeStats.entitiesRenderedLastFrame++;
        }
    }

    @Inject(method = "method_72976", at = @At("HEAD"), cancellable = true)
    private void overdrive$lodSkipImpostor(class_10017 renderState, class_12075 cameraState, double x, double y, double z, class_4587 matrices, class_11659 queue, CallbackInfo ci) {
        if (EntityLod.shouldSkipBody(renderState)) {
            ci.cancel();
        }
    }
}
