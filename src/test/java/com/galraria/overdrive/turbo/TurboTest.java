/*
 * Checks FpsTracker's counting of frames through the game renderer hooks, TurboBudget's adaptive
 * relaxing against targetFps, and RenderBudget's per-frame limits. Frames are simulated by calling
 * overdrive$beginFrame and overdrive$endFrame in a tight loop for a wall-clock time, so the rates
 * depend on the machine. The tests therefore check against the measured rate, not fixed numbers.
 */
package com.galraria.overdrive.turbo;

import static com.galraria.overdrive.TestGame.CLIENT;
import static com.galraria.overdrive.TestGame.tick;
import static launch.Mixins.inject;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.mixin.GameRendererMixin;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TurboTest {
    private static final GameRendererMixin FRAME_HOOKS = new GameRendererMixin() { };

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    /**
     * Runs begin/end pairs until the given milliseconds have passed on System.nanoTime and returns
     * the pair count; 1100 ms covers a bit more than one full second.
     */
    private static int renderFramesFor(long millis) {
        int frames = 0;
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            inject(FRAME_HOOKS, "overdrive$beginFrame", false, () -> true);
            inject(FRAME_HOOKS, "overdrive$endFrame", true, () -> true);
            frames++;
        }
        return frames;
    }

    @Test
    void framesThroughTheGameRendererAreCountedPerSecond() {
        long start = System.nanoTime();
        int frames = renderFramesFor(1100);
        double perSecond = frames / ((System.nanoTime() - start) / 1.0e9);
        // The one-second average must lie between half and one and a half times the measured rate,
        // and the current FPS must equal it.
        assertTrue(FpsTracker.getAverageFps1s() > perSecond * 0.5 && FpsTracker.getAverageFps1s() < perSecond * 1.5);
        assertEquals(FpsTracker.getAverageFps1s(), FpsTracker.getCurrentFps());
    }

    @Test
    void aggressionRelaxesToTheProfileFloorAboveTargetAndReturnsBelowIt() {
        // The five-second average is tracker state kept across tests; if it is still zero, frames
        // are drawn first so there is a rate to aim at.
        if (FpsTracker.getAverageFps5s() <= 0.0f) {
            renderFramesFor(1100);
        }
        int fps = (int) FpsTracker.getAverageFps5s();
        OverdriveConfig config = OverdriveConfig.get();
        config.showFpsHud = true;
        // With the target 13 under the measured FPS, aggression holds at the forced 4 for 119
        // ticks and drops to 3 on the 120th with a relax message. 480 more ticks bring it to the
        // floor of 2 and a floor message.
        config.targetFps = fps - 13;
        tick(119);
        assertEquals(4, TurboBudget.aggressionLevel);
        tick(1);
        assertEquals(3, TurboBudget.aggressionLevel);
        assertEquals("Overdrive relax: 3/4", CLIENT.field_1705.overlayMessage.toString());
        tick(480);
        assertEquals(2, TurboBudget.aggressionLevel);
        assertEquals("Overdrive floor: 2/4", CLIENT.field_1705.overlayMessage.toString());

        // The level holds at 2 with the target 8 under FPS, rises to 3 with the target equal to
        // FPS and to 4 with it 6 over. Relaxing therefore needs a margin of more than 8 but no
        // more than 13.
        config.targetFps = fps - 8;
        tick(1);
        assertEquals(2, TurboBudget.aggressionLevel);
        config.targetFps = fps;
        tick(1);
        assertEquals(3, TurboBudget.aggressionLevel);
        config.targetFps = fps + 6;
        tick(1);
        assertEquals(4, TurboBudget.aggressionLevel);
        assertEquals("Overdrive max: 4/4", CLIENT.field_1705.overlayMessage.toString());

        // With adaptive relaxing off, one tick puts aggression back to 4 from 2.
        TurboBudget.applyLevel(2);
        config.adaptiveRelaxEnabled = false;
        tick(1);
        assertEquals(4, TurboBudget.aggressionLevel);
    }

    @Test
    void perFrameBudgetsShrinkWithAggressionAndResetEachFrame() {
        // The entity budget is 200 at level 0 and 80 at level 4, where items get 24 and XP orbs
        // 16.
        TurboBudget.applyLevel(0);
        assertEquals(200, RenderBudget.maxEntityRendersPerFrame);
        TurboBudget.applyLevel(4);
        assertEquals(80, RenderBudget.maxEntityRendersPerFrame);
        assertEquals(24, RenderBudget.maxItemEntityRendersPerFrame);
        assertEquals(16, RenderBudget.maxXpOrbRendersPerFrame);
        // After 16 XP orb renders, 64 entity renders reach the 80 limit, so XP orbs count toward
        // the entity budget; the item budget still has room.
        for (int i = 0; i < 16; i++) {
            assertTrue(RenderBudget.trySpendXpOrbRender());
        }
        assertFalse(RenderBudget.trySpendXpOrbRender());
        for (int i = 16; i < 80; i++) {
            assertTrue(RenderBudget.trySpendEntityRender());
        }
        assertFalse(RenderBudget.trySpendEntityRender());
        assertTrue(RenderBudget.trySpendItemEntityRender());

        // Beginning a frame clears all three counters.
        inject(FRAME_HOOKS, "overdrive$beginFrame", false, () -> true);
        assertEquals(0, RenderBudget.entityRendersThisFrame + RenderBudget.itemEntityRendersThisFrame + RenderBudget.xpOrbRendersThisFrame);
        // At level 4 a configured entityRenderBudget of 50 gives a frame limit of 40 after
        // refresh().
        OverdriveConfig.get().entityRenderBudget = 50;
        RenderBudget.refresh();
        assertEquals(40, RenderBudget.maxEntityRendersPerFrame);
    }
}
