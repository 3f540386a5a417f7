/*
 * Limits entity renders per frame. refresh derives the three caps from config and
 * TurboBudget.aggressionLevel, the trySpend methods count renders against those caps, and
 * resetFrameCounters must run each frame to start a fresh allowance.
 */
package com.galraria.overdrive.turbo;

import com.galraria.overdrive.config.OverdriveConfig;

public final class RenderBudget {
    public static int maxEntityRendersPerFrame;
    public static int maxItemEntityRendersPerFrame;
    public static int maxXpOrbRendersPerFrame;
    public static int entityRendersThisFrame;
    public static int itemEntityRendersThisFrame;
    public static int xpOrbRendersThisFrame;

    private RenderBudget() {
    }

    public static void refresh() {
        OverdriveConfig config = OverdriveConfig.get();
        // Any level other than 0–3 uses the 0.40 scale.
        float entityScale = switch (TurboBudget.aggressionLevel) {
            case 0 -> 1.0f;
            case 1 -> 0.85f;
            case 2 -> 0.70f;
            case 3 -> 0.55f;
            default -> 0.40f;
        };

        // Example: an entity budget of 200 at level 4 gives 80, while a budget of 80 gives 32 and
        // is raised to the floor of 40.
        maxEntityRendersPerFrame = Math.max(40, Math.round(config.entityRenderBudget * entityScale));
        maxItemEntityRendersPerFrame = Math.max(15, Math.round(config.itemEntityRenderBudget * entityScale));
        maxXpOrbRendersPerFrame = Math.max(10, Math.round(config.xpOrbRenderBudget * entityScale));
    }

    public static void resetFrameCounters() {
        entityRendersThisFrame = 0;
        itemEntityRendersThisFrame = 0;
        xpOrbRendersThisFrame = 0;
    }

    public static boolean trySpendEntityRender() {
        if (entityRendersThisFrame >= maxEntityRendersPerFrame) {
            return false;
        }

        entityRendersThisFrame++;
        return true;
    }

    public static boolean trySpendItemEntityRender() {
        if (itemEntityRendersThisFrame >= maxItemEntityRendersPerFrame) {
            return false;
        }

        // Item and XP renders also add to the general entity count, but only their own cap is
        // checked here, so entityRendersThisFrame can end above maxEntityRendersPerFrame.
        itemEntityRendersThisFrame++;
        entityRendersThisFrame++;
        return true;
    }

    public static boolean trySpendXpOrbRender() {
        if (xpOrbRendersThisFrame >= maxXpOrbRendersPerFrame) {
            return false;
        }

        xpOrbRendersThisFrame++;
        entityRendersThisFrame++;
        return true;
    }
}
