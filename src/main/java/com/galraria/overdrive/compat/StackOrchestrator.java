/*
 * Runs each client tick and treats the game as under pressure when TurboBudget aggression is 3 or
 * more or PerformanceBrain counts at least 90 nearby entities. Entering pressure can save and
 * switch off the field_1690 method_42435 option, depending on config, and forwards the aggression
 * level to SodiumBridge. Leaving pressure, or disabling orchestration in config, writes the saved
 * option back and restores Sodium. Pressure is re-applied only when aggression rises above the
 * last applied level.
 */
package com.galraria.overdrive.compat;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_7172;

/**
 * While Overdrive detects pressure, turns off entity shadows (if configured) and lowers
 * Sodium quality settings; restores the saved values once the pressure is gone.
 */
public final class StackOrchestrator {
    private StackOrchestrator() {
    }

    /**
     * Null means no value is saved, which happens when shadow disabling is off in config.
     */
    private static Boolean savedEntityShadows;
    private static boolean pressureActive;
    /**
     * Level last forwarded to SodiumBridge, compared against to skip repeat work.
     */
    private static int appliedAggressionLevel;

    public static void tick() {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.stackOrchestrationEnabled) {
            // Turning the feature off acts as a restore, which does nothing if pressure was never
            // applied.
            restore();
            return;
        }

        boolean underPressure = TurboBudget.aggressionLevel >= 3
                || PerformanceBrain.nearbyEntityCount >= 90;

        if (underPressure) {
            applyPressure();
        } else {
            restore();
        }
    }

    private static void applyPressure() {
        class_310 client = class_310.method_1551();
        if (client.field_1690 == null) {
            return;
        }

        // Example: applied at 3, a later 3 is skipped and a 4 re-applies. Ninety entities at level
        // 2 still applies, and SodiumBridge then snapshots without writing.
        if (pressureActive && TurboBudget.aggressionLevel <= appliedAggressionLevel) {
            return;
        }

        OverdriveConfig config = OverdriveConfig.get();
        if (config.disableEntityShadowsUnderPressure) {
            saveAndSetEntityShadows(client.field_1690, false);
        }

        SodiumBridge.applyPerformancePressure(TurboBudget.aggressionLevel);
        appliedAggressionLevel = TurboBudget.aggressionLevel;
        pressureActive = true;
    }

    private static void restore() {
        if (!pressureActive) {
            return;
        }

        class_310 client = class_310.method_1551();
        // The option is written back only if a value was saved, and the field is then cleared for
        // the next phase.
        if (client.field_1690 != null && savedEntityShadows != null) {
            client.field_1690.method_42435().method_41748(savedEntityShadows);
            savedEntityShadows = null;
        }

        SodiumBridge.restoreDefaults();
        pressureActive = false;
    }

    private static void saveAndSetEntityShadows(class_315 options, boolean enabled) {
        class_7172<Boolean> entityShadows = options.method_42435();
        // Keeps the first saved value, so re-applying never saves the forced false over the user's
        // setting.
        if (savedEntityShadows == null) {
            savedEntityShadows = entityShadows.method_41753();
        }
        entityShadows.method_41748(enabled);
    }
}
