/*
 * Limits particles before they enter the particle engine, through both the options-based
 * createParticle path and the direct add path, and counts each one it blocks. Both paths go
 * through one shared decision that applies, in order, a per-type importance gate, a count cap,
 * random thinning by spawn rate and a distance cull from the player's eyes. The alive count used
 * by the cap is recomputed at the end of each engine tick from the engine's particle groups, so
 * within this mixin the cap works on a value that lags by up to one tick.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.particles.ParticleImportance;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.TurboBudget;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ParticleEngine.class)
public abstract class ParticleEngineMixin {

    @Shadow
    @Final
    private Map<?, ?> particles;

    @Inject(
            method = "createParticle",
            at = @At("HEAD"),
            cancellable = true
    )
    private void overdrive$limitParticleSpawn(
            ParticleOptions parameters,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityY,
            double velocityZ,
            CallbackInfoReturnable<Particle> cir
    ) {
        if (shouldSkipParticle(parameters, x, y, z)) {
            OverdriveRuntimeStats.particlesSkippedLastFrame++;
            // Setting a return value on a cancellable returnable callback also cancels it, so
            // createParticle returns null and the particle is never built.
            cir.setReturnValue(null);
        }
    }

    @Inject(
            method = "add",
            at = @At("HEAD"),
            cancellable = true
    )
    private void overdrive$limitDirectParticle(
            Particle particle,
            CallbackInfo ci
    ) {
        if (particle == null) {
            return;
        }

        // A directly added particle has no options, so its bounding box center stands in as its
        // position for the distance check.
        Vec3 center = particle.getBoundingBox().getCenter();

        // Passing null parameters skips the importance gate; only the cap, thinning and distance
        // checks apply here.
        if (shouldSkipParticle(null, center.x, center.y, center.z)) {
            OverdriveRuntimeStats.particlesSkippedLastFrame++;
            ci.cancel();
        }
    }

    @Inject(
            method = "tick",
            at = @At("TAIL")
    )
    private void overdrive$trackAliveParticles(CallbackInfo ci) {
        int alive = 0;

        // The map is shadowed with wildcard types, so only values that are ParticleGroup instances
        // are counted.
        for (Object group : particles.values()) {
            if (group instanceof ParticleGroup<?> particleGroup) {
                alive += particleGroup.size();
            }
        }

        OverdriveRuntimeStats.aliveParticlesEstimate = alive;
    }

    private boolean shouldSkipParticle(ParticleOptions parameters, double x, double y, double z) {
        OverdriveConfig config = OverdriveConfig.get();

        // With the budget off, every particle is allowed and the distance cull is not reached
        // either.
        if (!config.particleBudgetEnabled) {
            return false;
        }

        int cap     = TurboBudget.effectiveParticleCap;
        int alive   = OverdriveRuntimeStats.aliveParticlesEstimate;

        // type gate, only for particles created from options
        if (parameters != null && !ParticleImportance.shouldSpawn(parameters, x, y, z, alive, cap)) {
            return true;
        }

        // count cap
        if (alive >= cap) {
            return true;
        }

        // random thinning by spawn rate
        if (TurboBudget.effectiveParticleSpawnRate < 1.0f) {
            // Math.random() returns a value in [0, 1), so with a rate of 0.25 roughly three in
            // four spawns are skipped.
            if (Math.random() > TurboBudget.effectiveParticleSpawnRate) {
                return true;
            }
        }

        // distance cull from the player's eyes
        if (!config.distanceParticleCullingEnabled) {
            return false;
        }

        // Without a player there is no eye position to measure from, so the particle is kept.
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return false;
        }

        // Uses the partial tick so the eye position matches the interpolated camera for the
        // current frame.
        float partialTick = client.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        Vec3 camera = client.player.getEyePosition(partialTick);
        double dx = x - camera.x;
        double dy = y - camera.y;
        double dz = z - camera.z;
        double distanceSq = dx * dx + dy * dy + dz * dz;
        double maxDistance = config.particleCullDistance;

        // Squared distances avoid a square root: with a cull distance of 32 the limit is 1024, so
        // an offset of (30, 0, 20) gives 1300 and is culled.
        return distanceSq > maxDistance * maxDistance;
    }
}
