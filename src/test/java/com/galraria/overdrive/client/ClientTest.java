/*
 * Exercises the client wiring of the mod through the shared game: the config write and tick
 * handler at startup, the two key bindings, the config screen that both the key and the mod menu
 * hand out, and companion mod detection. Key tests press a code through class_304.onKeyPressed and
 * tick once before checking. Config results are checked both in memory through
 * OverdriveConfig.get() and in the JSON text at configFile().
 */
package com.galraria.overdrive.client;

import static com.galraria.overdrive.TestGame.CLIENT;
import static com.galraria.overdrive.TestGame.configFile;
import static com.galraria.overdrive.TestGame.spawn;
import static com.galraria.overdrive.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.compat.ModCompat;
import com.galraria.overdrive.compat.ModMenuIntegration;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.config.PerformanceProfile;

import java.nio.file.Files;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    @Test
    void startWritesTheConfigAndRegistersTheTickHandler() {
        // One mob at z 10 and one at z 100; the file check needs no tick, but nearbyEntityCount is
        // read only after one tick.
        spawn(new class_1309(0.0, 64.0, 10.0, 0.6F, 1.95F, 20.0F));
        spawn(new class_1309(0.0, 64.0, 100.0, 0.6F, 1.95F, 20.0F));
        tick(1);
        assertTrue(Files.exists(configFile()));
        assertEquals(2, PerformanceBrain.nearbyEntityCount);
    }

    @Test
    void keyPTogglesTheHudSavesAndSaysSo() throws Exception {
        // Key code 80 (GLFW's P) flips showFpsHud: the first press turns it on, saves
        // "showFpsHud": true and shows an ON overlay message; the second press turns it off and
        // shows OFF.
        class_304.onKeyPressed(80);
        tick(1);
        assertTrue(OverdriveConfig.get().showFpsHud);
        assertTrue(Files.readString(configFile()).contains("\"showFpsHud\": true"));
        assertEquals("Overdrive HUD: ON", CLIENT.field_1705.overlayMessage.toString());
        class_304.onKeyPressed(80);
        tick(1);
        assertFalse(OverdriveConfig.get().showFpsHud);
        assertEquals("Overdrive HUD: OFF", CLIENT.field_1705.overlayMessage.toString());
    }

    @Test
    void keyOOpensTheScreenWhoseSaveAppliesAProfileOrTurnsCustom() throws Exception {
        // Key code 79 puts a ConfigScreen in field_1755. Picking QUALITY in the profile entry and
        // saving applies that profile's values (particleCap 8000) and writes the profile to the
        // file.
        class_304.onKeyPressed(79);
        tick(1);
        ConfigScreen screen = (ConfigScreen) CLIENT.field_1755;
        screen.<PerformanceProfile>entry("Performance profile").value = PerformanceProfile.QUALITY;
        assertTrue(screen.save());
        assertEquals(PerformanceProfile.QUALITY, OverdriveConfig.get().profile);
        assertEquals(8000, OverdriveConfig.get().particleCap);
        assertTrue(Files.readString(configFile()).contains("\"profile\": \"QUALITY\""));

        // Reopening builds a new screen from the saved config. Saving it unchanged keeps QUALITY,
        // while setting Target FPS to 144 and saving moves the values off the profile and turns it
        // CUSTOM.
        class_304.onKeyPressed(79);
        tick(1);
        screen = (ConfigScreen) CLIENT.field_1755;
        assertTrue(screen.save());
        assertEquals(PerformanceProfile.QUALITY, OverdriveConfig.get().profile);
        screen.<Integer>entry("Target FPS").value = 144;
        assertTrue(screen.save());
        assertEquals(144, OverdriveConfig.get().targetFps);
        assertEquals(PerformanceProfile.CUSTOM, OverdriveConfig.get().profile);
    }

    @Test
    void modMenuHandsOutTheSameConfigScreen() {
        // An empty anonymous subclass is enough for a parent; the factory must keep that exact
        // instance as parent and start the profile entry at the current config value.
        class_437 parent = new class_437(class_2561.method_43470("Mods")) { };
        ConfigScreen screen = (ConfigScreen) new ModMenuIntegration().getModConfigScreenFactory().create(parent);
        assertSame(parent, screen.parent);
        assertEquals(OverdriveConfig.get().profile, screen.entry("Performance profile").value);
    }

    @Test
    void companionModsAreDetectedAndEntityCullingTakesOverFrustumCulling() {
        // Added to the sodium and modmenu from reset, these make all four flags true, and with
        // entityculling present the mod's own entity frustum culling is off. Clearing the list and
        // re-running init turns sodium off and that culling back on.
        FabricLoader.getInstance().loadedMods.addAll(List.of("lithium", "iris", "entityculling"));
        ModCompat.init();
        assertTrue(ModCompat.isSodiumLoaded() && ModCompat.isLithiumLoaded() && ModCompat.isIrisLoaded() && ModCompat.isModMenuLoaded());
        assertFalse(ModCompat.useOverdriveEntityFrustumCulling());
        FabricLoader.getInstance().loadedMods.clear();
        ModCompat.init();
        assertFalse(ModCompat.isSodiumLoaded());
        assertTrue(ModCompat.useOverdriveEntityFrustumCulling());
    }
}
