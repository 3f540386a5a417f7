/*
 * Checks how StackOrchestrator.tick lowers the shadows option and Sodium's weather and leaves
 * quality under pressure, and restores them when pressure eases. Pressure comes from TurboBudget's
 * aggression level and from PerformanceBrain.nearbyEntityCount, both set directly before each
 * orchestrator tick. Results are read from the options in CLIENT.field_1690 and from Sodium's
 * quality object.
 */
package com.galraria.overdrive.compat;

import static com.galraria.overdrive.TestGame.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.TurboBudget;

import net.caffeinemc.mods.sodium.client.SodiumClientMod;
import net.caffeinemc.mods.sodium.client.SodiumClientMod.GraphicsQuality;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StackOrchestratorTest {
    /**
     * reset() writes the baseline qualities into this object, and assertState reads from it after
     * each orchestrator tick.
     */
    private final SodiumClientMod.Quality quality = SodiumClientMod.options().quality;

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
        // One orchestrator tick at level 0 with no crowd runs before the baseline is written, so
        // each test starts relaxed with FANCY weather and BALANCED leaves.
        TurboBudget.applyLevel(0);
        PerformanceBrain.nearbyEntityCount = 0;
        StackOrchestrator.tick();
        quality.weatherQuality = GraphicsQuality.FANCY;
        quality.leavesQuality = GraphicsQuality.BALANCED;
    }

    /**
     * The shadows flag is the boolean from method_42435().method_41753() on the option object in
     * field_1690.
     */
    private void assertState(boolean shadows, GraphicsQuality weather, GraphicsQuality leaves) {
        assertEquals(shadows, CLIENT.field_1690.method_42435().method_41753());
        assertEquals(weather, quality.weatherQuality);
        assertEquals(leaves, quality.leavesQuality);
    }

    @Test
    void pressureLowersShadowsAndSodiumQualityAndRelaxingRestoresThem() {
        // Level 4 lowers all three: shadows off, both qualities FAST. Dropping to 2 brings back
        // FANCY and BALANCED exactly, so the orchestrator restores the values it found rather than
        // fixed defaults.
        TurboBudget.applyLevel(4);
        StackOrchestrator.tick();
        assertState(false, GraphicsQuality.FAST, GraphicsQuality.FAST);
        TurboBudget.applyLevel(2);
        StackOrchestrator.tick();
        assertState(true, GraphicsQuality.FANCY, GraphicsQuality.BALANCED);
    }

    @Test
    void pressureLevelsCrowdsAndSwitchesDecideWhatIsLowered() {
        // Level 3 is a middle step: shadows off and weather BALANCED, leaves untouched. Turning
        // orchestration off restores the baseline on the next tick.
        TurboBudget.applyLevel(3);
        StackOrchestrator.tick();
        assertState(false, GraphicsQuality.BALANCED, GraphicsQuality.BALANCED);
        OverdriveConfig.get().stackOrchestrationEnabled = false;
        StackOrchestrator.tick();
        assertState(true, GraphicsQuality.FANCY, GraphicsQuality.BALANCED);

        OverdriveConfig.get().stackOrchestrationEnabled = true;
        TurboBudget.applyLevel(0);
        // At aggression 0, a crowd of 90 alone turns shadows off but leaves the Sodium qualities
        // alone; level 4 on top lowers everything.
        PerformanceBrain.nearbyEntityCount = 90;
        StackOrchestrator.tick();
        assertState(false, GraphicsQuality.FANCY, GraphicsQuality.BALANCED);
        TurboBudget.applyLevel(4);
        StackOrchestrator.tick();
        assertState(false, GraphicsQuality.FAST, GraphicsQuality.FAST);
        TurboBudget.applyLevel(0);
        PerformanceBrain.nearbyEntityCount = 0;
        StackOrchestrator.tick();

        // With the entity shadow switch off and an empty mod list, so ModCompat no longer sees
        // Sodium, even level 4 changes nothing.
        OverdriveConfig.get().disableEntityShadowsUnderPressure = false;
        FabricLoader.getInstance().loadedMods.clear();
        ModCompat.init();
        TurboBudget.applyLevel(4);
        StackOrchestrator.tick();
        assertState(true, GraphicsQuality.FANCY, GraphicsQuality.BALANCED);
    }
}
