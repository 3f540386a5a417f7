/*
 * Client entry point that loads the config, detects companion mods, refreshes the turbo budget and
 * registers two key bindings under one category. At the end of every client tick it runs
 * FpsTracker, PerformanceBrain, TurboBudget and StackOrchestrator in that order, so
 * StackOrchestrator sees the scenario counts and aggression level updated in the same tick. Key
 * presses are drained last. The key fields are set once here and read by handleKeybinds.
 */
package com.galraria.overdrive.client;

import com.galraria.overdrive.Overdrive;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.compat.ModCompat;
import com.galraria.overdrive.compat.StackOrchestrator;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.FpsTracker;
import com.galraria.overdrive.turbo.TurboBudget;
import com.galraria.overdrive.ui.FpsHudOverlay;
import com.galraria.overdrive.ui.OverdriveConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public final class OverdriveClient implements ClientModInitializer {
    /**
     * Null until onInitializeClient registers it, and handleKeybinds dereferences it without
     * checking.
     */
    private static class_304 openConfigKey;
    private static class_304 toggleHudKey;

    @Override
    public void onInitializeClient() {
        // Loaded first because the tick handler and the keybind handler both call
        // OverdriveConfig.get.
        OverdriveConfig.load();
        // Must run before the first tick so SodiumBridge's isSodiumLoaded check reflects the
        // installed mods.
        ModCompat.init();
        TurboBudget.refresh();

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655(Overdrive.MOD_ID, "category"));

        // The key codes 79 and 80 are the keys the inline comments name.
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.overdrive.open_config",
                class_3675.class_307.field_1668,
                79, // O key
                category
        ));

        toggleHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.overdrive.toggle_hud",
                class_3675.class_307.field_1668,
                80, // P key
                category
        ));

        // Order matters: StackOrchestrator reads PerformanceBrain.nearbyEntityCount and
        // TurboBudget.aggressionLevel from this same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FpsTracker.onClientTick();
            PerformanceBrain.tick();
            TurboBudget.tick();
            StackOrchestrator.tick();
            handleKeybinds(client);
        });

        // Called once at start-up, separately from the spike-driven calls in PerformanceBrain.
        TurboBudget.forceMaxAggression();
        FpsHudOverlay.register();
        Overdrive.LOGGER.info("Overdrive initialized — always-on performance layer active");
    }

    private static void handleKeybinds(class_310 client) {
        // Loops while method_1436 returns true, so every press reported this tick opens the
        // screen, passing field_1755 as the parent.
        while (openConfigKey.method_1436()) {
            client.method_1507(OverdriveConfigScreen.create(client.field_1755));
        }

        while (toggleHudKey.method_1436()) {
            // Each press flips the flag and saves it at once. The chat-style message is only sent
            // when field_1724 exists.
            OverdriveConfig config = OverdriveConfig.get();
            config.showFpsHud = !config.showFpsHud;
            OverdriveConfig.save();

            if (client.field_1724 != null) {
                client.field_1705.method_1758(
                        class_2561.method_43470("Overdrive HUD: " + (config.showFpsHud ? "ON" : "OFF")), false);
            }
        }
    }
}
