/*
 * Checks the particle hooks that limit spawning by count, distance and aggression, and the
 * ParticleImportance score behind those limits. Each test makes a new class_702 and merges a
 * ParticleManagerMixin with it. Particles are spawned by type through overdrive$limitParticleSpawn
 * or added directly through overdrive$limitDirectParticle, always at x 0 and eye height, so z is
 * the distance from the eye.
 */
package com.galraria.overdrive.particles;

import static com.galraria.overdrive.TestGame.CLIENT;
import static launch.Mixins.inject;
import static launch.Mixins.merge;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.mixin.ParticleManagerMixin;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_2396;
import net.minecraft.class_2398;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParticleTest {
    /**
     * A class_2396 with no special type, used as the baseline in the score tests.
     */
    private static final class_2396 PLAIN = new class_2396();
    private class_702 particles;
    private ParticleManagerMixin hooks;
    private double eyeY;

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
        particles = new class_702();
        hooks = merge(new ParticleManagerMixin() { }, particles);
        eyeY = CLIENT.field_1724.method_5836(0.0F).field_1351;
    }

    /**
     * Returns the class_703 created, or null when the hook holds back the spawn.
     */
    private class_703 spawn(class_2396 type, double z) {
        return inject(hooks, "overdrive$limitParticleSpawn", false,
                () -> particles.method_3056(type, 0.0, eyeY, z, 0.0, 0.0, 0.0), type, 0.0, eyeY, z, 0.0, 0.0, 0.0);
    }

    /**
     * The callable adds the particle and returns true, so a non-null result means the particle was
     * added.
     */
    private boolean addDirect(double z) {
        class_703 particle = new class_703(0.0, eyeY, z);
        return inject(hooks, "overdrive$limitDirectParticle", false, () -> {
            particles.method_3058(particle);
            return true;
        }, particle) != null;
    }

    private int score(class_2396 type, double z) {
        return ParticleImportance.score(type, 0.0, eyeY, z);
    }

    @Test
    void spawnsStopAtTheCapAndBeyondTheCullDistanceAndTheTickCountsTheLive() {
        // At aggression 0 the cap is 2500. The first spawn and the direct add at 35 fill two slots
        // and the loop adds 2498 more, so the next typed spawn and direct add are refused. That
        // makes three skips with the add at 45 refused for distance.
        TurboBudget.applyLevel(0);
        assertNotNull(spawn(class_2398.field_11217, 3.0));
        assertFalse(addDirect(45.0));
        assertTrue(addDirect(35.0));
        for (int i = 2; i < 2500; i++) {
            assertNotNull(spawn(class_2398.field_11217, 3.0));
        }
        assertNull(spawn(class_2398.field_11217, 3.0));
        assertFalse(addDirect(3.0));
        assertEquals(3, OverdriveRuntimeStats.particlesSkippedLastFrame);
        // Twenty calls of method_3057 through the tracking hook, after which the test expects the
        // live estimate to read 0.
        for (int tick = 0; tick < 20; tick++) {
            inject(hooks, "overdrive$trackAliveParticles", true, () -> {
                particles.method_3057();
                return true;
            });
        }
        assertEquals(0, OverdriveRuntimeStats.aliveParticlesEstimate);
    }

    @Test
    void maxAggressionThinsSpawnsAtRandomByTheSpawnRate() {
        // Under the forced max aggression a close direct add is kept at random. Between 300 and
        // 500 of 1000 must pass, a keep rate near 0.4 with room for chance.
        int kept = 0;
        for (int i = 0; i < 1000; i++) {
            if (addDirect(3.0)) {
                kept++;
            }
        }
        assertTrue(kept > 300 && kept < 500, "kept " + kept);
    }

    @Test
    void importanceFallsWithDistanceAmbientTypesAndAggression() {
        // At aggression 0 the plain type loses 30 points from 3 to 10, from 10 to 20 and from 20
        // to 35 blocks, then 80 by 50. Types then shift the score at 3 blocks by -20, -15, +5 and
        // +25, and level 3 lowers the score at 30 blocks to 35.
        TurboBudget.applyLevel(0);
        assertEquals(125, score(PLAIN, 3.0));
        assertEquals(95, score(PLAIN, 10.0));
        assertEquals(65, score(PLAIN, 20.0));
        assertEquals(35, score(PLAIN, 35.0));
        assertEquals(-45, score(PLAIN, 50.0));
        assertEquals(105, score(class_2398.field_11242, 3.0));
        assertEquals(110, score(class_2398.field_17430, 3.0));
        assertEquals(130, score(class_2398.field_11236, 3.0));
        assertEquals(150, score(class_2398.field_11217, 3.0));
        TurboBudget.applyLevel(3);
        assertEquals(35, score(PLAIN, 30.0));
    }

    @Test
    void lessImportantParticlesGiveWayEarlierAsTheCountRises() {
        TurboBudget.applyLevel(0);
        // The plain type at 3 blocks (score 125) is allowed up to a count of 999 of 1000. At 20
        // blocks (65) it stops at 850, and at 35 and 50 blocks it is already refused at 650 and
        // 400.
        assertTrue(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 3.0, 999, 1000));
        assertFalse(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 3.0, 1000, 1000));
        assertTrue(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 20.0, 849, 1000));
        assertFalse(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 20.0, 850, 1000));
        assertFalse(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 35.0, 650, 1000));
        assertFalse(ParticleImportance.shouldSpawn(PLAIN, 0.0, eyeY, 50.0, 400, 1000));
    }
}
