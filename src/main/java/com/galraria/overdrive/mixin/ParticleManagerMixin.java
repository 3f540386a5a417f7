/*
 * Enforces a particle budget on class_702. Both spawn paths call shouldSkipParticle: method_3056
 * builds from parameters and returns null when skipped, and method_3058 takes a ready particle and
 * is cancelled. Each skip is counted. The checks run in order: ParticleImportance for
 * parameterized spawns, the hard cap TurboBudget.effectiveParticleCap, random thinning by
 * effectiveParticleSpawnRate, and then optional distance culling. The alive count sums the sizes
 * of the Collection values in the shadowed field_3830 map. It is recomputed on every spawn check
 * and again after method_3057, where it is stored as aliveParticlesEstimate.
 */
package com.galraria.overdrive.mixin;

import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.particles.ParticleImportance;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.TurboBudget;

import java.util.Collection;
import java.util.Map;

import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_702.class)
public abstract class ParticleManagerMixin {
    @Shadow
    @Final
    private Map<?, ?> field_3830;

    @Inject(method = "method_3056", at = @At("HEAD"), cancellable = true)
    private void overdrive$limitParticleSpawn(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ, CallbackInfoReturnable<class_703> cir) {
        if (shouldSkipParticle(parameters, x, y, z)) {
            OverdriveRuntimeStats.particlesSkippedLastFrame++;
            // Returning null early means the caller receives no particle object and nothing is
            // created.
            cir.setReturnValue(null);
        }
    }

    @Inject(method = "method_3058", at = @At("HEAD"), cancellable = true)
    private void overdrive$limitDirectParticle(class_703 particle, CallbackInfo ci) {
        // A null particle is passed straight to the original method without any checks.
        if (particle == null) {
            return;
        }
        class_243 pos = particle.method_3064().method_1005();
        // Passing null parameters bypasses ParticleImportance, so direct particles face only the
        // cap, rate and distance checks.
        if (shouldSkipParticle(null, pos.field_1352, pos.field_1351, pos.field_1350)) {
            OverdriveRuntimeStats.particlesSkippedLastFrame++;
            ci.cancel();
        }
    }

    @Inject(method = "method_3057", at = @At("TAIL"))
    private void overdrive$trackAliveParticles(CallbackInfo ci) {
        OverdriveRuntimeStats.aliveParticlesEstimate = aliveParticles();
    }

    /**
     * Map values that are not Collections contribute nothing, and the cost grows with the number
     * of groups on every call.
     */
    private int aliveParticles() {
        int alive = 0;
        for (Object group : this.field_3830.values()) {
            if (group instanceof Collection<?> particles) {
                alive += particles.size();
            }
        }
        return alive;
    }

    private boolean shouldSkipParticle(class_2394 parameters, double x, double y, double z) {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.particleBudgetEnabled) {
            return false;
        }

        int limit = TurboBudget.effectiveParticleCap;
        int alive = aliveParticles();

        if (parameters != null
                && !ParticleImportance.shouldSpawn(parameters, x, y, z, alive, limit)) {
            return true;
        }

        // Example: with a cap of 2000 and 2000 alive, every further spawn is refused, even if
        // ParticleImportance accepted it.
        if (alive >= limit) {
            return true;
        }

        float spawnRate = TurboBudget.effectiveParticleSpawnRate;
        // Math.random() returns a value in [0, 1), so a rate of 0.75 rejects about a quarter of
        // spawns, and any rate of 1.0 or more never rejects.
        if (spawnRate < 1.0f && Math.random() > spawnRate) {
            return true;
        }

        if (!config.distanceParticleCullingEnabled) {
            return false;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return false;
        }

        // Distance is measured from client.field_1724's method_5836 position, evaluated with the
        // tick counter's method_60637(true) value.
        class_243 camera = client.field_1724.method_5836(client.method_61966().method_60637(true));
        double dx = x - camera.field_1352;
        double dy = y - camera.field_1351;
        double dz = z - camera.field_1350;
        double distanceSquared = dx * dx + dy * dy + dz * dz;
        double maxDistance = config.particleCullDistance;

        // Squared values are compared to avoid a square root. Example: a cull distance of 64 gives
        // 4096, and an offset of (30, 40, 0) gives 2500, so the particle is kept.
        return distanceSquared > maxDistance * maxDistance;
    }
}
