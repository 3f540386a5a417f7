/*
 * Draws six lines of live tuning data in the top-left corner, each 10 pixels below the last, from
 * the static state of FpsTracker, TurboBudget, RenderBudget, OverdriveRuntimeStats and
 * PerformanceBrain. render draws nothing when the HUD is off in config or when field_1724 or
 * field_1687 is null. It also draws nothing when field_1690.field_1842 or
 * method_53526().method_53536() is true.
 */
package com.galraria.overdrive.ui;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.FpsTracker;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.RenderBudget;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class FpsHudOverlay {
    private FpsHudOverlay() {
    }

    public static void register() {
    }

    public static void render(class_332 context, class_9779 tickCounter) {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.showFpsHud) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        if (client.field_1690.field_1842 || client.method_53526().method_53536()) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        int x = 4;
        int y = 4;
        int color = 0x00FFFFFF;

        // Shows the one-second average with one decimal in the default locale, so 59.83 becomes
        // 59.8.
        drawLine(context, textRenderer, x, y, color, "Overdrive FPS: " + String.format("%.1f", FpsTracker.getAverageFps1s()));
        y += 10;
        drawLine(context, textRenderer, x, y, color, "Aggression: " + TurboBudget.aggressionLevel + "/4 | Scenario: " + PerformanceBrain.scenario.name());
        y += 10;
        // Shows renders counted so far against the per-frame cap, followed by the number of
        // entities skipped last frame.
        drawLine(context, textRenderer, x, y, color, "Entities: " + RenderBudget.entityRendersThisFrame
                + "/" + RenderBudget.maxEntityRendersPerFrame
                + " (culled " + OverdriveRuntimeStats.entitiesSkippedLastFrame + ")");
        y += 10;
        // The item and XP pairs come from their own counters, which also feed the entity count on
        // the line above.
        drawLine(context, textRenderer, x, y, color, "Items/XP: " + RenderBudget.itemEntityRendersThisFrame
                + "/" + RenderBudget.maxItemEntityRendersPerFrame
                + ", " + RenderBudget.xpOrbRendersThisFrame
                + "/" + RenderBudget.maxXpOrbRendersPerFrame);
        y += 10;
        // The particle figure is an estimate that resetFrameCounters does not clear, unlike the
        // skip count beside it.
        drawLine(context, textRenderer, x, y, color, "Particles: " + OverdriveRuntimeStats.aliveParticlesEstimate
                + " (skipped " + OverdriveRuntimeStats.particlesSkippedLastFrame + ")");
        y += 10;
        drawLine(context, textRenderer, x, y, color, "Block entities skipped: " + OverdriveRuntimeStats.blockEntitiesSkippedLastFrame
                + " | Nearby entities: " + PerformanceBrain.nearbyEntityCount);
    }

    /**
     * Wraps the string through class_2561.method_43470, then draws it at the given position and
     * color.
     */
    private static void drawLine(class_332 context, class_327 textRenderer, int x, int y, int color, String text) {
        context.method_27535(textRenderer, class_2561.method_43470(text), x, y, color);
    }
}
