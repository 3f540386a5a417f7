/*
 * Keeps an aggression level from 0 to 4 and the particle, entity and block-entity limits derived
 * from it, and adjusts the level from the five-second frame rate. applyLevel clamps the level,
 * recomputes every effective value from config, refreshes RenderBudget and announces a change.
 * tick, called repeatedly, jumps to 4 when the frame rate is low, steps down one level after a
 * long run of high frame rate, and steps back up when the rate is near the target.
 */
package com.galraria.overdrive.turbo;

import com.galraria.overdrive.config.OverdriveConfig;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class TurboBudget {
    public static int aggressionLevel = 4;

    public static int effectiveParticleCap;
    public static double effectiveEntityCullDistance;
    public static double effectiveBlockEntityDistance;
    public static float effectiveParticleSpawnRate;
    public static boolean reduceBobbing;
    public static boolean reducePortalOverlay;

    private static int stableAboveTargetTicks;

    private TurboBudget() {
    }

    public static void refresh() {
        applyLevel(aggressionLevel);
    }

    public static void forceMaxAggression() {
        applyLevel(4);
        stableAboveTargetTicks = 0;
    }

    public static void applyLevel(int level) {
        int previousLevel = aggressionLevel;
        // Clamps out-of-range requests, so 7 becomes 4 and -1 becomes 0.
        aggressionLevel = Math.max(0, Math.min(4, level));

        OverdriveConfig config = OverdriveConfig.get();
        // Example: level 2 gives intensity 0.5 and a particle scale of 0.70, so a config cap of
        // 2000 becomes 1400; at level 4 the same cap becomes 800.
        float intensity = aggressionLevel / 4.0f;
        float particleScale = 1.0f - intensity * 0.60f;
        float entityScale = 1.0f - intensity * 0.45f;
        float blockEntityScale = 1.0f - intensity * 0.40f;

        effectiveParticleCap = Math.max(400, Math.round(config.particleCap * particleScale));
        effectiveEntityCullDistance = Math.max(12.0, config.entityCullDistance * entityScale);
        effectiveBlockEntityDistance = Math.max(12.0, config.blockEntityRenderDistance * blockEntityScale);
        effectiveParticleSpawnRate = Math.max(0.20f, config.particleSpawnRate * particleScale);
        reduceBobbing = config.reduceViewBobbing;
        reducePortalOverlay = config.reducePortalOverlay;

        // RenderBudget.refresh reads aggressionLevel, so this call must come after the assignment
        // above.
        RenderBudget.refresh();

        if (previousLevel != aggressionLevel) {
            notifyAggressionChanged(previousLevel, aggressionLevel);
        }
    }

    private static void notifyAggressionChanged(int from, int to) {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.showFpsHud || !config.adaptiveRelaxEnabled) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // Level 4 is labelled max, any level at or below minimumAggression is labelled floor, and
        // the rest are labelled relax.
        String label = to >= 4 ? "max" : (to <= config.minimumAggression() ? "floor" : "relax");
        client.field_1705.method_1758(
                class_2561.method_43470("Overdrive " + label + ": " + to + "/4"),
                false
        );
    }

    public static void tick() {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.adaptiveRelaxEnabled) {
            if (aggressionLevel != 4) {
                applyLevel(4);
            }
            stableAboveTargetTicks = 0;
            return;
        }

        float fps = FpsTracker.getAverageFps5s();
        if (fps <= 0.0f) {
            return;
        }

        // With a target of 60, a rate below 55 jumps to level 4 and a rate above 72 counts toward
        // a step down. A rate from 55 to 72 resets the count and steps up one level per call while
        // it is below 64.
        if (fps < config.targetFps - 5) {
            stableAboveTargetTicks = 0;
            if (aggressionLevel < 4) {
                applyLevel(4);
            }
            return;
        }

        if (fps > config.targetFps + 12) {
            stableAboveTargetTicks++;
            // A step down needs 120 consecutive calls above the high band and never goes below
            // minimumAggression.
            if (stableAboveTargetTicks >= 120 && aggressionLevel > config.minimumAggression()) {
                applyLevel(aggressionLevel - 1);
                stableAboveTargetTicks = 0;
            }
        } else {
            stableAboveTargetTicks = 0;
            if (aggressionLevel < 4 && fps < config.targetFps + 4) {
                applyLevel(Math.min(4, aggressionLevel + 1));
            }
        }
    }

    @Deprecated
    public static int turboLevel() {
        return aggressionLevel;
    }
}
