/*
 * Decides whether a distant entity's label, armor, features, shadow or whole body should be
 * skipped for the current frame. Each check returns false when entity LOD is off or the state is
 * null. Otherwise it compares the state's field_53332 value, or a caller-supplied squared
 * distance, with a squared threshold. squaredThreshold scales the configured distance by
 * PerformanceBrain's entity distance multiplier and shrinks it by 5% per TurboBudget aggression
 * level. Squaring the threshold lets callers compare without a square root.
 */
package com.galraria.overdrive.lod;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.brain.Scenario;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

/**
 * Distance thresholds for simplifying entity rendering.
 */
public final class EntityLod {
    private EntityLod() {
    }

    public static boolean shouldSkipLabel(class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        // During the PVP scenario, class_10055 states always keep their labels, whatever their
        // distance.
        if (state instanceof class_10055 && PerformanceBrain.scenario == Scenario.PVP) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityLabelLodDistance);
    }

    public static boolean shouldSkipLabelSq(class_1297 entity, double squaredDistance) {
        if (!OverdriveConfig.get().entityLodEnabled) {
            return false;
        }
        // Same PVP exemption as shouldSkipLabel, but tested on the class_1657 entity type, with
        // the squared distance supplied by the caller.
        if (entity instanceof class_1657 && PerformanceBrain.scenario == Scenario.PVP) {
            return false;
        }
        return squaredDistance > squaredThreshold(OverdriveConfig.get().entityLabelLodDistance);
    }

    public static boolean shouldSkipArmor(class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityArmorLodDistance);
    }

    public static boolean shouldSkipFeatures(class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityFeatureLodDistance);
    }

    public static boolean shouldSkipShadow(class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityShadowLodDistance);
    }

    public static boolean shouldSkipBody(class_10017 state) {
        OverdriveConfig config = OverdriveConfig.get();
        // Body skipping needs both the LOD switch and the impostor switch, so either one alone
        // disables it.
        if (!config.entityLodEnabled || !config.entityImpostorEnabled || state == null) {
            return false;
        }
        // class_10055 states never have their body skipped, in any scenario.
        if (state instanceof class_10055) {
            return false;
        }
        return state.field_53332 > squaredThreshold(config.entityImpostorDistance);
    }
    /**
     * Example: distance 32, multiplier 1.0, aggression 2 gives 32 × (1 − 0.1) = 28.8, returned
     * squared as 829.44.
     */
    private static double squaredThreshold(double distance) {
        double base = distance * PerformanceBrain.entityDistanceMultiplier();
        // The factor is computed in float and then widened, so aggression 4 removes 20%, and
        // higher levels keep shrinking it.
        base *= 1.0f - (TurboBudget.aggressionLevel / 4.0f) * 0.2f;
        return base * base;
    }
}
