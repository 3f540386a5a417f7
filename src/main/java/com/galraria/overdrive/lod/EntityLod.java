package com.galraria.overdrive.lod;

import com.galraria.overdrive.config.OverdriveConfig;

/**
 * Distance thresholds for simplifying entity rendering.
 */
public final class EntityLod {
    private EntityLod() {
    }

    public static boolean shouldSkipLabel(net.minecraft.class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        if (state instanceof net.minecraft.class_10055 && com.galraria.overdrive.brain.PerformanceBrain.scenario == com.galraria.overdrive.brain.Scenario.PVP) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityLabelLodDistance);
    }

    public static boolean shouldSkipLabelSq(double squaredDistance) {
        if (!OverdriveConfig.get().entityLodEnabled) {
            return false;
        }
        return squaredDistance > squaredThreshold(OverdriveConfig.get().entityLabelLodDistance);
    }

    public static boolean shouldSkipArmor(net.minecraft.class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityArmorLodDistance);
    }

    public static boolean shouldSkipFeatures(net.minecraft.class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityFeatureLodDistance);
    }

    public static boolean shouldSkipShadow(net.minecraft.class_10017 state) {
        if (!OverdriveConfig.get().entityLodEnabled || state == null) {
            return false;
        }
        return state.field_53332 > squaredThreshold(OverdriveConfig.get().entityShadowLodDistance);
    }

    public static boolean shouldSkipBody(net.minecraft.class_10017 state) {
        OverdriveConfig config = OverdriveConfig.get();
        if (!config.entityLodEnabled || !config.entityImpostorEnabled || state == null) {
            return false;
        }
        if (state instanceof net.minecraft.class_10055) {
            return false;
        }
        return state.field_53332 > squaredThreshold(config.entityImpostorDistance);
    }
    private static double squaredThreshold(double distance) {
        double base = distance * com.galraria.overdrive.brain.PerformanceBrain.entityDistanceMultiplier();
        float agg = 1.0f - (com.galraria.overdrive.turbo.TurboBudget.aggressionLevel / 4.0f) * 0.2f;
        base *= agg;
        return base * base;
    }
}
