/*
 * Static per-frame counters that the skip logic writes and the HUD reads. resetFrameCounters
 * zeroes the four frame counts and RenderBudget's spend counts together but leaves
 * aliveParticlesEstimate as it is.
 */
package com.galraria.overdrive.turbo;

public final class OverdriveRuntimeStats {
    public static int entitiesRenderedLastFrame;
    public static int entitiesSkippedLastFrame;
    public static int particlesSkippedLastFrame;
    public static int blockEntitiesSkippedLastFrame;
    public static int aliveParticlesEstimate;

    private OverdriveRuntimeStats() {
    }

    public static void resetFrameCounters() {
        entitiesRenderedLastFrame = 0;
        entitiesSkippedLastFrame = 0;
        particlesSkippedLastFrame = 0;
        blockEntitiesSkippedLastFrame = 0;
        RenderBudget.resetFrameCounters();
    }
}
