/*
 * Rates a particle spawn by its distance from a position read from field_1724 and by its particle
 * type, then uses that rating to decide whether to spawn it. score starts at 100, moves up or down
 * by distance band, subtracts a per-type penalty, and cuts deeper beyond the cull distance and, at
 * aggression 3 or more, beyond 60% of it. shouldSpawn maps the rating to one of four tiers, each
 * allowing a smaller share of the particle cap.
 */
package com.galraria.overdrive.particles;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;

public final class ParticleImportance {
    private ParticleImportance() {
    }

    public static int score(class_2394 effect, double x, double y, double z) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            // With no field_1724 there is no distance to measure, so every particle gets the
            // neutral 100, which shouldSpawn treats as top tier.
            return 100;
        }

        class_243 camera = client.field_1724.method_5836(client.method_61966().method_60637(true));
        double deltaX = x - camera.field_1352;
        double deltaY = y - camera.field_1351;
        double deltaZ = z - camera.field_1350;
        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

        int score = 100;
        if (distance <= 6.0) {
            score += 40;
        } else if (distance <= 16.0) {
            score += 10;
        } else if (distance <= 32.0) {
            score -= 20;
        } else {
            score -= 50;
        }

        // Example: an unlisted type 10 blocks away scores 100 + 10 - 15 = 95; the -10 group raises
        // the score instead of lowering it.
        score -= ambientPenalty(effect);

        double maxDistance = OverdriveConfig.get().particleCullDistance
                * PerformanceBrain.particleDistanceMultiplier();
        if (distance > maxDistance) {
            score -= 80;
        }

        // With maxDistance 40 this extra cut applies past 24, so an unlisted type 40 blocks away
        // at level 4 ends at 100 - 50 - 15 - 30 = 5.
        if (TurboBudget.aggressionLevel >= 3 && distance > maxDistance * 0.6) {
            score -= 30;
        }

        return score;
    }

    /**
     * With cap 1000, a score of 80+ spawns below 1000 alive and 50–79 below 850. A score of 20–49
     * spawns below 650 and then only 65% of the time, and anything lower spawns below 400 and then
     * only 30% of the time.
     */
    public static boolean shouldSpawn(class_2394 effect, double x, double y, double z, int aliveParticles, int cap) {
        int importance = score(effect, x, y, z);
        if (importance >= 80) {
            return aliveParticles < cap;
        }

        if (importance >= 50) {
            return aliveParticles < cap * 0.85;
        }

        if (importance >= 20) {
            return aliveParticles < cap * 0.65 && Math.random() > 0.35;
        }

        return aliveParticles < cap * 0.4 && Math.random() > 0.7;
    }

    /**
     * Compares the type from method_10295 by identity, and the first matching group decides; a
     * type that is not listed costs 15.
     */
    private static int ambientPenalty(class_2394 effect) {
        if (effect.method_10295() == class_2398.field_11242
                || effect.method_10295() == class_2398.field_11251) {
            return 35;
        }

        if (effect.method_10295() == class_2398.field_17430
                || effect.method_10295() == class_2398.field_17431
                || effect.method_10295() == class_2398.field_11239
                || effect.method_10295() == class_2398.field_11219
                || effect.method_10295() == class_2398.field_28803) {
            return 30;
        }

        if (effect.method_10295() == class_2398.field_11236
                || effect.method_10295() == class_2398.field_11221
                || effect.method_10295() == class_2398.field_11203) {
            return 10;
        }

        if (effect.method_10295() == class_2398.field_11217
                || effect.method_10295() == class_2398.field_35434
                || effect.method_10295() == class_2398.field_11205
                || effect.method_10295() == class_2398.field_11215) {
            return -10;
        }

        return 15;
    }
}
