/*
 * Skips submitting a block entity for rendering when BlockEntityRenderCuller decides it should be
 * culled, judged from its block position and the dispatcher's stored camera position. Each skip
 * increments a shared counter in OverdriveRuntimeStats.
 */
package com.galraria.overdrive.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.galraria.overdrive.culling.BlockEntityRenderCuller;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntityRenderDispatcher.class)
public abstract class BlockEntityRenderDispatcherMixin {

    /**
     * Shadows the dispatcher's own camera position, so the cull test uses the same position the
     * dispatcher holds.
     */
    @Shadow
    private Vec3 cameraPos;

    @Inject(
            method = "submit",
            at = @At("HEAD"),
            cancellable = true
    )
    private void overdrive$cullBlockEntity(
            BlockEntityRenderState renderState,
            PoseStack matrices,
            SubmitNodeCollector queue,
            CameraRenderState cameraRenderState,
            CallbackInfo ci
    ) {
        // With no state or no block position there is nothing to measure, so vanilla submission
        // runs unchanged.
        if (renderState == null || renderState.blockPos == null) {
            return;
        }

        if (BlockEntityRenderCuller.shouldCull(renderState.blockPos, cameraPos)) {
            OverdriveRuntimeStats.blockEntitiesSkippedLastFrame++;
            // Cancelling at HEAD means the original submit body never runs, so nothing is queued
            // for this block entity.
            ci.cancel();
        }
    }
}
