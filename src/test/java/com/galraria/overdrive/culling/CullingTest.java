/*
 * Checks EntityRenderCuller.shouldCull and the render-manager hooks that report rendered and
 * skipped counts to OverdriveRuntimeStats. Entities are placed at height 64 along the z axis from
 * field_1724 at the origin. reset sets yaw and pitch to 0, and with that the tests treat positive
 * z as ahead and negative z as behind the camera. Hooks are called by name through
 * launch.Mixins.inject on mixin instances, with RenderBudget counters set by hand where a budget
 * matters.
 */
package com.galraria.overdrive.culling;

import static com.galraria.overdrive.TestGame.CLIENT;
import static launch.Mixins.inject;
import static launch.Mixins.merge;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.brain.Scenario;
import com.galraria.overdrive.compat.ModCompat;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.mixin.BlockEntityRenderManagerMixin;
import com.galraria.overdrive.mixin.EntityRenderManagerMixin;
import com.galraria.overdrive.turbo.OverdriveRuntimeStats;
import com.galraria.overdrive.turbo.RenderBudget;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_11954;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4604;
import net.minecraft.class_824;
import net.minecraft.class_898;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CullingTest {
    private static final class_898 ENTITY_RENDER_MANAGER = new class_898();
    private static final EntityRenderManagerMixin ENTITY_HOOKS = new EntityRenderManagerMixin() { };
    private static final class_824 BLOCK_ENTITY_RENDER_MANAGER = new class_824();
    /**
     * Built with merge against BLOCK_ENTITY_RENDER_MANAGER, whose field_63069 blockEntityRendered
     * sets before each hook call.
     */
    private static final BlockEntityRenderManagerMixin BLOCK_ENTITY_HOOKS = merge(new BlockEntityRenderManagerMixin() { }, BLOCK_ENTITY_RENDER_MANAGER);

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    /**
     * Every mob gets the same three float arguments; only x and z vary.
     */
    private static class_1309 mob(double x, double z) {
        return new class_1309(x, 64.0, z, 0.6F, 1.95F, 20.0F);
    }

    /**
     * Passes null for the frustum; the frustum case is checked in
     * distanceBehindCameraFrustumAndSleepRules with a real class_4604.
     */
    private static boolean culled(class_1297 entity) {
        return EntityRenderCuller.shouldCull(entity, null, entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    /**
     * Sets field_63069 to the eye of field_1724 at partial tick 0, places the class_11954 at x 0,
     * y 64 and the given z, and counts a non-null inject result as drawn.
     */
    private static boolean blockEntityRendered(int z) {
        BLOCK_ENTITY_RENDER_MANAGER.field_63069 = CLIENT.field_1724.method_5836(0.0F);
        class_11954 state = new class_11954();
        state.field_62673 = new class_2338(0, 64, z);
        return inject(BLOCK_ENTITY_HOOKS, "overdrive$cullBlockEntity", false, () -> true, state, null, null, null) != null;
    }

    @Test
    void aFarMobIsCulledWhileOneCloseInFrontIsRendered() {
        // Three mobs 3 ahead, 40 ahead and 40 behind, inside a 90-degree frustum reaching 256 from
        // the eye; the counters record one render and one skip for the three calls.
        class_243 eye = CLIENT.field_1724.method_5836(0.0F);
        class_4604 frustum = new class_4604(eye, 0.0F, 0.0F, 90.0, 256.0);
        for (class_1309 mob : new class_1309[] {mob(0.0, 3.0), mob(0.0, 40.0), mob(0.0, -40.0)}) {
            inject(ENTITY_HOOKS, "overdrive$cullEntity", true,
                    () -> ENTITY_RENDER_MANAGER.method_3950(mob, frustum, eye.field_1352, eye.field_1351, eye.field_1350),
                    mob, frustum, eye.field_1352, eye.field_1351, eye.field_1350);
        }
        assertEquals(1, OverdriveRuntimeStats.entitiesRenderedLastFrame);
        assertEquals(1, OverdriveRuntimeStats.entitiesSkippedLastFrame);
    }

    @Test
    void nameTaggedPassengersAndPvpPlayersAreKept() {
        class_1309 named = mob(0.0, 40.0);
        // The custom name keeps a 40-block mob that distance alone would cull, unless
        // alwaysRenderNameTagged is off.
        named.customName = "Bob";
        assertFalse(culled(named));
        OverdriveConfig.get().alwaysRenderNameTagged = false;
        assertTrue(culled(named));

        class_1309 horse = mob(0.0, 40.0);
        // The vehicle of field_1724 is kept even at 40 blocks.
        CLIENT.field_1724.vehicle = horse;
        assertFalse(culled(horse));

        class_1657 player = new class_1657(0.0, 64.0, 200.0);
        // One entity render is left in the frame budget. The 40-block mob is culled without
        // spending it, since the 10-block mob after it still gets the last slot and the next
        // 10-block mob is then culled. The class_1657 at 200 blocks is culled, but in PVP it is
        // kept even with the budget spent.
        RenderBudget.entityRendersThisFrame = RenderBudget.maxEntityRendersPerFrame - 1;
        assertTrue(culled(mob(0.0, 40.0)));
        assertFalse(culled(mob(0.0, 10.0)));
        assertTrue(culled(mob(0.0, 10.0)));
        assertTrue(culled(player));
        PerformanceBrain.scenario = Scenario.PVP;
        assertFalse(culled(player));
    }

    @Test
    void distanceBehindCameraFrustumAndSleepRules() {
        // In EXPLORE the mob distance limit lies between 25 and 28 blocks; MOB_FARM brings it
        // below 18.
        assertFalse(culled(mob(0.0, 25.0)));
        assertTrue(culled(mob(0.0, 28.0)));
        PerformanceBrain.scenario = Scenario.MOB_FARM;
        assertTrue(culled(mob(0.0, 18.0)));
        PerformanceBrain.scenario = Scenario.EXPLORE;

        // Eight blocks behind, the mob is culled only while behindCameraCullingEnabled is on.
        assertTrue(culled(mob(0.0, -8.0)));
        OverdriveConfig.get().behindCameraCullingEnabled = false;
        assertFalse(culled(mob(0.0, -8.0)));

        // 20 to the side and 1 ahead is outside the 90-degree frustum and culled; once
        // entityculling is loaded and ModCompat re-inits, shouldCull no longer culls it by
        // frustum.
        class_1309 aside = mob(20.0, 1.0);
        class_4604 frustum = new class_4604(CLIENT.field_1724.method_5836(0.0F), 0.0F, 0.0F, 90.0, 256.0);
        assertTrue(EntityRenderCuller.shouldCull(aside, frustum, 20.0, 64.0, 1.0));
        FabricLoader.getInstance().loadedMods.add("entityculling");
        ModCompat.init();
        assertFalse(EntityRenderCuller.shouldCull(aside, frustum, 20.0, 64.0, 1.0));

        // At 16 blocks an awake mob is kept but a sleeping one is culled, so sleep shortens the
        // distance.
        class_1309 sleeper = mob(0.0, 16.0);
        assertFalse(culled(sleeper));
        sleeper.sleeping = true;
        assertTrue(culled(sleeper));
    }

    @Test
    void itemsOrbsAndFramesHaveTheirOwnDistances() {
        // One item slot is left; class_1542 at 27 is culled without using it and at 24 takes it.
        // The cut-off lies between 20 and 23 for class_1303 and between 31 and 34 for class_1533.
        RenderBudget.itemEntityRendersThisFrame = RenderBudget.maxItemEntityRendersPerFrame - 1;
        assertTrue(culled(new class_1542(0.0, 64.0, 27.0)));
        assertFalse(culled(new class_1542(0.0, 64.0, 24.0)));
        assertFalse(culled(new class_1303(0.0, 64.0, 20.0)));
        assertTrue(culled(new class_1303(0.0, 64.0, 23.0)));
        assertFalse(culled(new class_1533(0.0, 64.0, 31.0)));
        assertTrue(culled(new class_1533(0.0, 64.0, 34.0)));
    }

    @Test
    void blockEntitiesBeyondTheirRangeAreSkippedAndSleepShrinksIt() {
        // With block-entity sleep on, the range ends between 20 and 27 and one skip is counted;
        // with sleep off it reaches 27 but not 30.
        assertTrue(blockEntityRendered(20));
        assertFalse(blockEntityRendered(27));
        assertEquals(1, OverdriveRuntimeStats.blockEntitiesSkippedLastFrame);
        OverdriveConfig.get().blockEntitySleepEnabled = false;
        assertTrue(blockEntityRendered(27));
        assertFalse(blockEntityRendered(30));
    }
}
