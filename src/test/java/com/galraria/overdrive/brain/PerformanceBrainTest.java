/*
 * Checks how PerformanceBrain picks a Scenario on each end-of-tick from the entities around
 * field_1724, and how a sudden jump in entities starts a spike window. Each test spawns entities,
 * calls tick, then reads the brain's public statics and TurboBudget.aggressionLevel.
 */
package com.galraria.overdrive.brain;

import static com.galraria.overdrive.TestGame.CLIENT;
import static com.galraria.overdrive.TestGame.spawn;
import static com.galraria.overdrive.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PerformanceBrainTest {
    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    /**
     * Places mobs in rows of ten at x 0 to 9, starting at z 10 and one block further for each ten;
     * for example, i = 23 lands at x 3, z 12, and 68 mobs end at z 16.
     */
    private static void spawnMobs(int count) {
        for (int i = 0; i < count; i++) {
            spawn(new class_1309(i % 10, 64.0, 10.0 + i / 10, 0.6F, 1.95F, 20.0F));
        }
    }

    @Test
    void anotherPlayerWithin64BlocksIsPvp() {
        // At z 80 the second class_1657 is outside the 64-block range and the scenario is IDLE; at
        // z 40 it is inside and the scenario becomes PVP.
        spawn(new class_1657(0.0, 64.0, 80.0));
        tick(1);
        assertEquals(Scenario.IDLE, PerformanceBrain.scenario);
        spawn(new class_1657(0.0, 64.0, 40.0));
        tick(1);
        assertEquals(Scenario.PVP, PerformanceBrain.scenario);
        assertEquals(1, PerformanceBrain.nearbyPlayerCount);
        assertEquals(2, PerformanceBrain.nearbyEntityCount);
    }

    @Test
    void aCrowdIsAMobFarmOnlyAfter40Ticks() {
        // 68 mobs held for 45 ticks stay IDLE, so 68 is under the crowd size. The 69th mob is
        // enough, but the scenario changes only once the crowd has lasted 40 ticks: still IDLE
        // after 39, MOB_FARM on the 40th.
        spawnMobs(68);
        tick(45);
        assertEquals(Scenario.IDLE, PerformanceBrain.scenario);
        spawnMobs(1);
        tick(39);
        assertEquals(Scenario.IDLE, PerformanceBrain.scenario);
        tick(1);
        assertEquals(Scenario.MOB_FARM, PerformanceBrain.scenario);
    }

    @Test
    void lookingDownStillIsBuildingStillIsIdleAndMovingOrSneakingIsExploring() {
        // Pitch 60 gives BUILD with or without a velocity of 0.05. Levelling the pitch while
        // moving gives EXPLORE, and sneaking with no velocity keeps EXPLORE.
        CLIENT.field_1724.pitch = 60.0F;
        tick(1);
        assertEquals(Scenario.BUILD, PerformanceBrain.scenario);
        CLIENT.field_1724.velocity = new class_243(0.05, 0.0, 0.0);
        tick(1);
        assertEquals(Scenario.BUILD, PerformanceBrain.scenario);
        CLIENT.field_1724.pitch = 0.0F;
        tick(1);
        assertEquals(Scenario.EXPLORE, PerformanceBrain.scenario);
        CLIENT.field_1724.velocity = new class_243(0.0, 0.0, 0.0);
        CLIENT.field_1724.sneaking = true;
        tick(1);
        assertEquals(Scenario.EXPLORE, PerformanceBrain.scenario);
    }

    @Test
    void aSuddenCrowdForcesMaxAggressionForTheSpikeWindow() {
        // The first tick records a baseline. A step of 24 new mobs in one tick starts no spike,
        // but a further 25 in the next tick forces aggression from 2 to 4 and leaves a cooldown of
        // 99 after that tick.
        tick(1);
        TurboBudget.applyLevel(2);
        spawnMobs(24);
        tick(1);
        assertEquals(0, PerformanceBrain.spikeCooldownTicks);
        spawnMobs(25);
        tick(1);
        assertEquals(4, TurboBudget.aggressionLevel);
        assertEquals(99, PerformanceBrain.spikeCooldownTicks);
        // After the 99 cooldown ticks, two steps of 24 leave the cooldown at 0, yet a third step
        // of 24 opens a new 99-tick window, so the same step size does not always give the same
        // result.
        tick(99);
        spawnMobs(24);
        tick(1);
        spawnMobs(24);
        tick(1);
        assertEquals(0, PerformanceBrain.spikeCooldownTicks);
        spawnMobs(24);
        tick(1);
        assertEquals(99, PerformanceBrain.spikeCooldownTicks);
    }
}
