/*
 * Records once, via Fabric Loader, whether five companion mod ids are loaded, and logs one summary
 * line; the getters return those cached flags. init must run before any getter, otherwise every
 * flag reads false. The log mentions four of the five, and modmenu is detected without being
 * logged.
 */
package com.galraria.overdrive.compat;

import com.galraria.overdrive.Overdrive;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Detects optional companion mods (Sodium, Lithium, Iris, Entity Culling, Mod Menu)
 * and logs which integrations are active.
 */
public final class ModCompat {
    private ModCompat() {
    }

    /**
     * Written only by init and default to false.
     */
    private static boolean sodiumLoaded;
    private static boolean lithiumLoaded;
    private static boolean irisLoaded;
    private static boolean entityCullingLoaded;
    private static boolean modMenuLoaded;

    public static void init() {
        sodiumLoaded = isPresent("sodium");
        lithiumLoaded = isPresent("lithium");
        irisLoaded = isPresent("iris");
        entityCullingLoaded = isPresent("entityculling");
        modMenuLoaded = isPresent("modmenu");

        // Each detected mod appends a segment in the order Sodium, Lithium, Entity Culling, Iris.
        // With only Sodium and Iris the line reads "Overdrive active — Sodium detected
        // (complementary mode) — Iris detected".
        StringBuilder message = new StringBuilder("Overdrive active");
        if (sodiumLoaded) {
            message.append(" — Sodium detected (complementary mode)");
        }
        if (lithiumLoaded) {
            message.append(" — Lithium detected");
        }
        if (entityCullingLoaded) {
            message.append(" — Entity Culling detected (Overdrive frustum culling deferred)");
        }
        if (irisLoaded) {
            message.append(" — Iris detected");
        }
        Overdrive.LOGGER.info(message.toString());
    }

    public static boolean isSodiumLoaded() {
        return sodiumLoaded;
    }

    public static boolean isLithiumLoaded() {
        return lithiumLoaded;
    }

    public static boolean isIrisLoaded() {
        return irisLoaded;
    }

    public static boolean isEntityCullingLoaded() {
        return entityCullingLoaded;
    }

    public static boolean isModMenuLoaded() {
        return modMenuLoaded;
    }

    /**
     * Overdrive's own entity frustum culling is used only when Entity Culling is not loaded.
     */
    public static boolean useOverdriveEntityFrustumCulling() {
        // Returns true before init has run, since the flag then defaults to false.
        return !entityCullingLoaded;
    }

    private static boolean isPresent(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }
}
