/*
 * Sets up one shared game state for the whole test JVM and drives its client tick. reset() must
 * run before each test: it points the loader at a new temporary game directory and reloads the mod
 * list with sodium and modmenu. It also builds a new field_1724 and field_1687, adds that entity
 * to the world, and clears the overlay message, the screen and the camera angles. The static
 * started flag survives between tests, so only the first reset goes through the client entrypoint;
 * later resets reload the config and ModCompat. spawn adds entities to the shared world, and tick
 * fires END_CLIENT_TICK with CLIENT.
 */
package com.galraria.overdrive;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.brain.Scenario;
import com.galraria.overdrive.compat.ModCompat;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.TurboBudget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import launch.Launch;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_638;

/**
 * Plays the loader and the game for the tests: the mod starts once per run, through the entrypoint that
 * fabric.mod.json names; each test gets a fresh world, a fresh config folder under a temporary folder and max aggression.
 */
public final class TestGame {
    /**
     * Obtained once when the class loads; every test shares this instance, and reset() replaces
     * its fields rather than the instance itself.
     */
    public static final class_310 CLIENT = class_310.method_1551();
    /**
     * Static so it outlives a single test; without it the client entrypoint would run again on
     * every reset.
     */
    private static boolean started;

    private TestGame() {
    }

    public static void reset() throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        // createTempDirectory gives a new directory on each call, so no file left by an earlier
        // test is there when the config loads.
        loader.gameDir = Files.createTempDirectory("overdrive-test");
        loader.loadedMods.clear();
        // Tests that check compat detection add to or clear this list and then call
        // ModCompat.init() again themselves.
        loader.loadedMods.addAll(List.of("sodium", "modmenu"));
        CLIENT.field_1724 = new class_1657(0.0, 64.0, 0.0);
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1687.entities.add(CLIENT.field_1724);
        CLIENT.field_1690 = new class_315();
        CLIENT.field_1705.overlayMessage = null;
        CLIENT.field_1755 = null;
        CLIENT.field_1773.method_19418().pitch = 0.0F;
        CLIENT.field_1773.method_19418().yaw = 0.0F;
        // After the first run, load() and init() re-read the config and mod list, which now come
        // from the new directory and list set above.
        if (!started) {
            started = true;
            ((ClientModInitializer) Launch.entrypoint("client")).onInitializeClient();
        } else {
            OverdriveConfig.load();
            ModCompat.init();
        }
        // Set after the config load, so every test starts in EXPLORE with no spike cooldown;
        // CullingTest and EntityLodTest switch from this scenario to PVP or MOB_FARM.
        PerformanceBrain.scenario = Scenario.EXPLORE;
        PerformanceBrain.spikeCooldownTicks = 0;
        TurboBudget.forceMaxAggression();
        OverdriveRuntimeStats.resetFrameCounters();
    }

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("overdrive.json");
    }

    /**
     * Returns its argument, so a test can spawn an entity and keep a reference in one expression.
     */
    public static <E extends class_1297> E spawn(E entity) {
        CLIENT.field_1687.entities.add(entity);
        return entity;
    }

    /**
     * Fires the handlers once per count with CLIENT; a count of zero or less fires none.
     */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        }
    }
}
