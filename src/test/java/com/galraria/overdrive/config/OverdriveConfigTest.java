/*
 * Checks that OverdriveConfig writes its defaults as JSON, reads edited files back, and ties its
 * values to a PerformanceProfile. Each file case rewrites the file with Files.writeString, calls
 * load() again and reads the result from get(). The last test works only on the config in memory.
 */
package com.galraria.overdrive.config;

import static com.galraria.overdrive.TestGame.configFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.turbo.TurboBudget;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverdriveConfigTest {
    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    @Test
    void defaultsAreWrittenThenReadBackWithTheirProfileApplied() throws Exception {
        // reset() has already loaded the config from a new folder, so this file holds the
        // defaults: profile OVERDRIVE with particleCap 2500.
        String written = Files.readString(configFile());
        assertTrue(written.contains("\"profile\": \"OVERDRIVE\"") && written.contains("\"particleCap\": 2500"));

        // A named profile overrides stored values: OVERDRIVE_PLUS with particleCap 9999 loads with
        // that profile's cap of 1500, and TurboBudget.effectiveParticleCap then reads 600.
        Files.writeString(configFile(), written.replace("\"OVERDRIVE\"", "\"OVERDRIVE_PLUS\"").replace("2500", "9999"));
        OverdriveConfig.load();
        assertEquals(PerformanceProfile.OVERDRIVE_PLUS, OverdriveConfig.get().profile);
        assertEquals(1500, OverdriveConfig.get().particleCap);
        assertEquals(600, TurboBudget.effectiveParticleCap);

        // Under CUSTOM the stored 9999 is kept as written.
        Files.writeString(configFile(), written.replace("\"OVERDRIVE\"", "\"CUSTOM\"").replace("2500", "9999"));
        OverdriveConfig.load();
        assertEquals(9999, OverdriveConfig.get().particleCap);

        // A null profile falls back to OVERDRIVE and its values, so 9999 goes back to 2500.
        Files.writeString(configFile(), written.replace("\"OVERDRIVE\"", "null").replace("2500", "9999"));
        OverdriveConfig.load();
        assertEquals(PerformanceProfile.OVERDRIVE, OverdriveConfig.get().profile);
        assertEquals(2500, OverdriveConfig.get().particleCap);
    }

    @Test
    void aMalformedFileFallsBackToDefaults() throws Exception {
        // The array is never closed, so parsing fails. The QUALITY that comes before the error is
        // not kept; the profile, the cap and showFpsHud all read as defaults.
        Files.writeString(configFile(), "{\"profile\": \"QUALITY\", \"particleCap\": [");
        OverdriveConfig.load();
        assertEquals(PerformanceProfile.OVERDRIVE, OverdriveConfig.get().profile);
        assertEquals(2500, OverdriveConfig.get().particleCap);
        assertFalse(OverdriveConfig.get().showFpsHud);
    }

    @Test
    void profilesMatchOnlyTheirOwnValuesAndAnEditTurnsCustom() {
        OverdriveConfig config = OverdriveConfig.get();
        // After QUALITY is applied, the values match QUALITY but not OVERDRIVE, CUSTOM matches
        // anything, and QUALITY's minimum aggression is 0.
        config.applyProfile(PerformanceProfile.QUALITY);
        assertTrue(config.matchesProfileValues(PerformanceProfile.QUALITY));
        assertFalse(config.matchesProfileValues(PerformanceProfile.OVERDRIVE));
        assertTrue(config.matchesProfileValues(PerformanceProfile.CUSTOM));
        assertEquals(0, config.minimumAggression());

        // A 0.0001 change to entityCullDistance still counts as QUALITY, but one extra
        // xpOrbRenderBudget turns the profile CUSTOM with minimum aggression 2. Undoing the edit
        // does not bring QUALITY back, because CUSTOM matches any values.
        config.entityCullDistance += 0.0001;
        config.reconcileProfile();
        assertEquals(PerformanceProfile.QUALITY, config.profile);
        config.xpOrbRenderBudget++;
        config.reconcileProfile();
        assertEquals(PerformanceProfile.CUSTOM, config.profile);
        assertEquals(2, config.minimumAggression());
        config.xpOrbRenderBudget--;
        config.reconcileProfile();
        assertEquals(PerformanceProfile.CUSTOM, config.profile);
    }
}
