/*
 * Classifies the client's current situation each time tick runs. It counts the entities in a box
 * grown by 64 around client.field_1724 and flags a spike on a sudden rise or a high count. It then
 * picks a Scenario from other class_1657 instances nearby, from the entity count held over time,
 * and from field_1724 values. While the spike cooldown runs, each tick forces TurboBudget to
 * maximum aggression. Other classes read the public static fields and the three multiplier
 * methods. The farm counter and the cooldown only measure ticks if tick is called once per client
 * tick.
 */
package com.galraria.overdrive.brain;

import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_310;

/**
 * Continuous scenario brain: scans nearby entities, detects PvP / farms / spikes,
 * pushes spike pressure to {@link TurboBudget} and exposes per-scenario distance multipliers.
 */
public final class PerformanceBrain {
    private PerformanceBrain() {
    }

    /**
     * Reset to EXPLORE whenever field_1724 or field_1687 is null, which leaves the counts from the
     * last full scan in place.
     */
    public static Scenario scenario = Scenario.EXPLORE;
    public static int nearbyEntityCount;
    public static int nearbyPlayerCount;
    /**
     * Set to 100 on a spike and then decremented in the same call to 99, so aggression is forced
     * on the triggering call and the next 98.
     */
    public static int spikeCooldownTicks;

    private static int lastNearbyEntityCount;
    /**
     * Consecutive calls with at least 70 entities, reset by a drop below 70 or by a nearby player.
     */
    private static int stableFarmTicks;

    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            scenario = Scenario.EXPLORE;
            return;
        }

        // Both counts are zeroed first because the loop only increments them.
        nearbyEntityCount = 0;
        nearbyPlayerCount = 0;
        class_238 scanBox = client.field_1724.method_5829().method_1014(64.0D);
        for (class_1297 entity : client.field_1687.method_8390(class_1297.class, scanBox, candidate -> true)) {
            nearbyEntityCount++;
            // Only class_1657 instances other than field_1724 itself count as players.
            if (entity instanceof class_1657 player && player != client.field_1724) {
                nearbyPlayerCount++;
            }
        }

        // Spike detection runs before applySpikePressure, so pressure is applied on the very tick
        // a spike is seen.
        detectSpike();
        detectScenario(client);
        applySpikePressure();
    }

    private static void detectSpike() {
        // Example: 30 entities last tick and 60 now gives a delta of 30, which triggers. Drops
        // give a negative delta, so only the 120 cap can trigger then.
        int delta = nearbyEntityCount - lastNearbyEntityCount;
        if (delta >= 25 || nearbyEntityCount >= 120) {
            spikeCooldownTicks = 100;
        }
        lastNearbyEntityCount = nearbyEntityCount;
        if (spikeCooldownTicks > 0) {
            spikeCooldownTicks--;
        }
    }

    private static void detectScenario(class_310 client) {
        // PVP takes precedence over MOB_FARM, then BUILD, then IDLE, then EXPLORE.
        if (nearbyPlayerCount >= 1) {
            scenario = Scenario.PVP;
            stableFarmTicks = 0;
            return;
        }

        if (nearbyEntityCount >= 70) {
            stableFarmTicks++;
            // MOB_FARM needs 40 consecutive calls at 70 or more. Until then, the BUILD and IDLE
            // checks below still apply.
            if (stableFarmTicks >= 40) {
                scenario = Scenario.MOB_FARM;
                return;
            }
        } else {
            stableFarmTicks = 0;
        }

        if (client.field_1724.method_36455() > 35.0F && client.field_1724.method_18798().method_37268() < 0.01D) {
            scenario = Scenario.BUILD;
            return;
        }

        if (client.field_1724.method_18798().method_37268() < 0.001D && !client.field_1724.method_5715()) {
            scenario = Scenario.IDLE;
            return;
        }

        scenario = Scenario.EXPLORE;
    }

    private static void applySpikePressure() {
        if (spikeCooldownTicks > 0) {
            TurboBudget.forceMaxAggression();
        }
    }

    /**
     * Each multiplier is 1.0 or lower, and MOB_FARM gets the smallest reduction factor.
     */
    public static float entityDistanceMultiplier() {
        return switch (scenario) {
            case MOB_FARM -> 0.65F;
            case PVP -> 0.75F;
            case BUILD -> 0.90F;
            case IDLE -> 0.80F;
            case EXPLORE -> 1.0F;
        };
    }

    /**
     * BUILD keeps the full item distance, and MOB_FARM halves it.
     */
    public static float itemDistanceMultiplier() {
        return switch (scenario) {
            case MOB_FARM -> 0.5F;
            case PVP -> 0.85F;
            case BUILD -> 1.0F;
            case IDLE -> 0.7F;
            case EXPLORE -> 0.9F;
        };
    }

    public static float particleDistanceMultiplier() {
        return switch (scenario) {
            case MOB_FARM -> 0.55F;
            case PVP -> 0.8F;
            case BUILD -> 0.95F;
            case IDLE -> 0.75F;
            case EXPLORE -> 1.0F;
        };
    }
}
