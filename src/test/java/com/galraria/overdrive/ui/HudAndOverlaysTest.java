/*
 * Runs Overdrive's HUD and overlay mixin handlers through Mixins.inject and checks what they draw
 * or cancel: hudLines collects the text recorded at the stats HUD's return, and drawn and
 * fireDrawn report whether the original ran past a head handler. TestGame.reset runs first because
 * config, budgets and client fields are static.
 */
package com.galraria.overdrive.ui;

import static com.galraria.overdrive.TestGame.CLIENT;
import static launch.Mixins.inject;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.mixin.GameRendererBobbingMixin;
import com.galraria.overdrive.mixin.InGameHudMixin;
import com.galraria.overdrive.mixin.InGameOverlayRendererMixin;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.RenderBudget;
import com.galraria.overdrive.turbo.TurboBudget;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudAndOverlaysTest {
    /**
     * These are anonymous subclasses because inject looks handlers up on the instance's
     * superclass, which is the mixin class itself; they are never merged, so no Shadow fields are
     * copied.
     */
    private static final InGameHudMixin HUD_HOOKS = new InGameHudMixin() { };
    private static final GameRendererBobbingMixin BOBBING_HOOKS = new GameRendererBobbingMixin() { };

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    private static List<String> hudLines() {
        class_332 context = new class_332();
        inject(HUD_HOOKS, "overdrive$renderStatsHud", true, () -> true, context, CLIENT.method_61966());
        return context.drawnText;
    }

    private static boolean drawn(Object hooks, String handler) {
        // inject gives null when the handler cancelled and otherwise the original's true.
        return inject(hooks, handler, false, () -> true, null, 0.5F) != null;
    }

    private static boolean fireDrawn() {
        // Passing a class makes inject call the static handler with no instance.
        return inject(InGameOverlayRendererMixin.class, "overdrive$reduceFireOverlay", false, () -> true, null, null, null) != null;
    }

    @Test
    void theHudDrawsSixLinesOfThisFramesFiguresWhileOn() {
        assertEquals(List.of(), hudLines());
        OverdriveConfig.get().showFpsHud = true;
        // Spending one item render shows as 1/24 items and also as 1/80 entities, and the 3
        // skipped entities show as culled 3.
        RenderBudget.trySpendItemEntityRender();
        OverdriveRuntimeStats.entitiesSkippedLastFrame = 3;
        List<String> lines = hudLines();
        assertEquals(6, lines.size());
        assertTrue(lines.get(0).startsWith("Overdrive FPS: "));
        assertEquals("Aggression: 4/4 | Scenario: EXPLORE", lines.get(1));
        assertEquals("Entities: 1/80 (culled 3)", lines.get(2));
        assertEquals("Items/XP: 1/24, 0/16", lines.get(3));
        // The HUD stays empty while F3 is shown and, below, while the HUD is hidden.
        CLIENT.method_53526().shown = true;
        assertEquals(List.of(), hudLines());
        CLIENT.method_53526().shown = false;
        CLIENT.field_1690.field_1842 = true;
        assertEquals(List.of(), hudLines());
    }

    @Test
    void bobbingPortalAndNauseaAreSkippedWhileReduced() {
        // With the reset defaults, all three handlers cancel.
        assertTrue(!drawn(BOBBING_HOOKS, "overdrive$reduceViewBobbing")
                && !drawn(HUD_HOOKS, "overdrive$reducePortalOverlay")
                && !drawn(HUD_HOOKS, "overdrive$reduceNauseaOverlay"));
        OverdriveConfig.get().reduceViewBobbing = false;
        OverdriveConfig.get().reducePortalOverlay = false;
        TurboBudget.refresh();
        // No nausea setting is changed, yet its overlay now draws too.
        assertTrue(drawn(BOBBING_HOOKS, "overdrive$reduceViewBobbing")
                && drawn(HUD_HOOKS, "overdrive$reducePortalOverlay")
                && drawn(HUD_HOOKS, "overdrive$reduceNauseaOverlay"));
    }

    @Test
    void theFireOverlayIsSkippedOnlyAboveHalfHealth() {
        assertFalse(fireDrawn());
        // The stub player's maximum health is 20, so 10.0 is exactly half, not above it, and the
        // overlay draws.
        CLIENT.field_1724.health = 10.0F;
        assertTrue(fireDrawn());
        // 10.5 is above half, so only the disabled reduceFireOverlay lets the overlay draw.
        CLIENT.field_1724.health = 10.5F;
        OverdriveConfig.get().reduceFireOverlay = false;
        assertTrue(fireDrawn());
    }
}
