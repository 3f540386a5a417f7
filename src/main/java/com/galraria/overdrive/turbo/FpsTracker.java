/*
 * Counts rendered frames and turns them into frame-rate averages over one-second and five-second
 * windows timed with System.nanoTime. onFrameRendered must run once per frame, and the getters
 * only read what it last computed.
 */
package com.galraria.overdrive.turbo;

public final class FpsTracker {
    private static int frameCount;
    private static int tickCount;
    private static float currentFps;
    private static float averageFps1s;
    private static float averageFps5s;
    private static long lastSecondNanos;
    private static long lastFiveSecondNanos;
    private static int framesInSecond;
    private static int framesInFiveSeconds;

    private FpsTracker() {
    }

    public static void onFrameRendered() {
        frameCount++;
        framesInSecond++;
        framesInFiveSeconds++;

        long now = System.nanoTime();
        // Zero marks the windows as not yet started, so the first frame only seeds both start
        // times.
        if (lastSecondNanos == 0L) {
            lastSecondNanos = now;
            lastFiveSecondNanos = now;
        }

        if (now - lastSecondNanos >= 1_000_000_000L) {
            // Divides by the real elapsed time, so 61 frames over 1.02 s gives about 59.8.
            averageFps1s = framesInSecond / ((now - lastSecondNanos) / 1_000_000_000.0f);
            framesInSecond = 0;
            lastSecondNanos = now;
        }

        if (now - lastFiveSecondNanos >= 5_000_000_000L) {
            averageFps5s = framesInFiveSeconds / ((now - lastFiveSecondNanos) / 1_000_000_000.0f);
            framesInFiveSeconds = 0;
            lastFiveSecondNanos = now;
        }

        currentFps = averageFps1s > 0.0f ? averageFps1s : frameCount;
    }

    public static void onClientTick() {
        tickCount++;
    }

    public static float getCurrentFps() {
        return currentFps;
    }

    public static float getAverageFps1s() {
        return averageFps1s;
    }

    /**
     * Falls back to the one-second value during the first five seconds; both are 0 before the
     * first second ends, which TurboBudget.tick treats as no data.
     */
    public static float getAverageFps5s() {
        return averageFps5s > 0.0f ? averageFps5s : averageFps1s;
    }
}
