/*
 * Checks the level-of-detail hooks that drop labels, armor, features, shadows and whole bodies as
 * an entity's render state gets farther away. Each hook is called by name through inject on an
 * anonymous mixin instance, with field_53332 of the state as the value it compares. The tests
 * raise that value from 80 to 5000 and read which parts survive, then vary aggression, scenario
 * and the two LOD switches.
 */
package com.galraria.overdrive.lod;

import static launch.Mixins.inject;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galraria.overdrive.TestGame;
import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.brain.Scenario;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.mixin.ArmorFeatureRendererMixin;
import com.galraria.overdrive.mixin.EntityRenderManagerMixin;
import com.galraria.overdrive.mixin.EntityRendererMixin;
import com.galraria.overdrive.mixin.LivingEntityRendererMixin;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_10017;
import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityLodTest {
    private static final EntityRendererMixin RENDERER_HOOKS = new EntityRendererMixin() { };
    private static final LivingEntityRendererMixin LIVING_HOOKS = new LivingEntityRendererMixin() { };
    private static final ArmorFeatureRendererMixin ARMOR_HOOKS = new ArmorFeatureRendererMixin() { };
    private static final EntityRenderManagerMixin ENTITY_HOOKS = new EntityRenderManagerMixin() { };

    @BeforeEach
    void reset() throws Exception {
        TestGame.reset();
    }

    /**
     * Counts a non-null result from the label hook as a drawn label.
     */
    private static boolean labelDrawn(class_10017 state) {
        return inject(RENDERER_HOOKS, "overdrive$lodSkipLabel", false, () -> true, state, null, null, null) != null;
    }

    /**
     * Counts a non-null result from the impostor hook as the full body being drawn.
     */
    private static boolean bodyDrawn(class_10017 state) {
        return inject(ENTITY_HOOKS, "overdrive$lodSkipImpostor", false, () -> true, state, null, 0.0, 0.0, 0.0, null, null) != null;
    }

    @Test
    void labelsArmorFeaturesShadowsAndBodiesFadeOutWithDistance() {
        class_10034 state = new class_10034();
        // At 300 the label and the armor are already dropped, while features, the 0.5 shadow
        // radius and the body stay; lodHasLabel on the mob passes at 80 but not at 300.
        state.field_53332 = 300.0;
        class_1309 mob = new class_1309(0.0, 64.0, 17.0, 0.6F, 1.95F, 20.0F);
        assertFalse(labelDrawn(state));
        assertFalse(inject(RENDERER_HOOKS, "overdrive$lodHasLabel", true, () -> true, mob, 300.0));
        assertTrue(inject(RENDERER_HOOKS, "overdrive$lodHasLabel", true, () -> true, mob, 80.0));
        // A null result is read as the armor being skipped.
        assertNull(inject(ARMOR_HOOKS, "overdrive$lodSkipArmor", false, () -> true, null, null, 0, state, 0.0F, 0.0F));
        assertTrue(inject(LIVING_HOOKS, "overdrive$lodSkipFeatures", false, () -> true, state));
        assertEquals(0.5F, inject(RENDERER_HOOKS, "overdrive$lodShadowRadius", true, () -> 0.5F, state));
        assertTrue(bodyDrawn(state));

        // At 2000 the features go, the shadow radius becomes 0 and the body is no longer drawn.
        state.field_53332 = 2000.0;
        assertFalse(inject(LIVING_HOOKS, "overdrive$lodSkipFeatures", false, () -> true, state));
        assertEquals(0.0F, inject(RENDERER_HOOKS, "overdrive$lodShadowRadius", true, () -> 0.5F, state));
        assertFalse(bodyDrawn(state));
    }

    @Test
    void playersKeepTheirBodiesAndInPvpTheirLabels() {
        // A class_10055 state at 2000 keeps its body, and its label comes back only in PVP;
        // lodHasLabel on a class_1657 at 2000 also holds in PVP.
        class_10055 player = new class_10055();
        player.field_53332 = 2000.0;
        assertTrue(bodyDrawn(player));
        assertFalse(labelDrawn(player));
        PerformanceBrain.scenario = Scenario.PVP;
        assertTrue(labelDrawn(player));
        assertTrue(inject(RENDERER_HOOKS, "overdrive$lodHasLabel", true, () -> true, new class_1657(0.0, 64.0, 45.0), 2000.0));
    }

    @Test
    void thresholdsFollowAggressionScenarioAndSwitches() {
        // At 100 the label is dropped under the forced max aggression, drawn at aggression 0 and
        // dropped again in MOB_FARM, so both aggression and scenario move the label distance.
        class_10017 state = new class_10017();
        state.field_53332 = 100.0;
        assertFalse(labelDrawn(state));
        TurboBudget.applyLevel(0);
        assertTrue(labelDrawn(state));
        PerformanceBrain.scenario = Scenario.MOB_FARM;
        assertFalse(labelDrawn(state));

        // With impostors off the body is drawn even at 5000 while the label still goes; switching
        // entityLodEnabled off brings the label back too.
        state.field_53332 = 5000.0;
        OverdriveConfig.get().entityImpostorEnabled = false;
        assertTrue(bodyDrawn(state));
        assertFalse(labelDrawn(state));
        OverdriveConfig.get().entityLodEnabled = false;
        assertTrue(labelDrawn(state));
    }
}
