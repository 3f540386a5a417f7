/*
 * Reaches Sodium's options through reflection, so this class runs without a compile-time Sodium
 * dependency. The first successful call while unmodified snapshots the ordinals of the
 * weatherQuality and leavesQuality enum fields. It then writes ordinal 2 at aggression 4 or higher
 * and ordinal 1 at 3, and lower levels change nothing. restoreDefaults writes the snapshot back
 * and always clears it, so the next pressure phase takes a fresh one. Reflection failures are
 * logged at debug level and swallowed.
 */
package com.galraria.overdrive.compat;

import com.galraria.overdrive.Overdrive;

/**
 * Optional Sodium settings orchestration via reflection (no hard dependency).
 * Lowers weather and leaves quality under pressure and restores the saved values afterwards.
 */
public final class SodiumBridge {
    private SodiumBridge() {
    }

    /**
     * Null when no snapshot exists or the field was not an enum, and restore then skips that
     * field.
     */
    private static Integer savedWeatherQuality;
    private static Integer savedLeavesQuality;
    /**
     * True from the snapshot until the finally block of restoreDefaults.
     */
    private static boolean modified;

    public static void applyPerformancePressure(int aggressionLevel) {
        if (!ModCompat.isSodiumLoaded()) {
            return;
        }
        try {
            Class<?> sodiumClientModClass = Class.forName("net.caffeinemc.mods.sodium.client.SodiumClientMod");
            // Invoked with a null target as a static method, and the result is checked for null
            // below.
            Object sodiumOptions = sodiumClientModClass.getMethod("options").invoke(null);
            if (sodiumOptions == null) {
                return;
            }
            Object quality = sodiumOptions.getClass().getField("quality").get(sodiumOptions);
            if (quality == null) {
                return;
            }

            // Snapshots only once per phase, so a later call at a higher level keeps the original
            // values. Example: level 3 writes 1, then level 4 still restores the pre-pressure
            // ordinal.
            if (!modified) {
                savedWeatherQuality = readEnumOrdinal(quality, "weatherQuality");
                savedLeavesQuality = readEnumOrdinal(quality, "leavesQuality");
                modified = true;
            }

            // Levels below 3 still take the snapshot and set modified, but write nothing.
            if (aggressionLevel >= 4) {
                writeEnumOrdinal(quality, "weatherQuality", 2);
                writeEnumOrdinal(quality, "leavesQuality", 2);
            } else if (aggressionLevel >= 3) {
                writeEnumOrdinal(quality, "weatherQuality", 1);
                writeEnumOrdinal(quality, "leavesQuality", 1);
            }
        } catch (ReflectiveOperationException exception) {
            Overdrive.LOGGER.debug("Sodium orchestration unavailable: {}", exception.toString());
        }
    }

    public static void restoreDefaults() {
        // Does nothing unless a snapshot was taken.
        if (!modified || !ModCompat.isSodiumLoaded()) {
            return;
        }
        try {
            Class<?> sodiumClientModClass = Class.forName("net.caffeinemc.mods.sodium.client.SodiumClientMod");
            Object sodiumOptions = sodiumClientModClass.getMethod("options").invoke(null);
            if (sodiumOptions == null) {
                return;
            }
            Object quality = sodiumOptions.getClass().getField("quality").get(sodiumOptions);
            if (quality == null) {
                return;
            }
            if (savedWeatherQuality != null) {
                writeEnumOrdinal(quality, "weatherQuality", savedWeatherQuality);
            }
            if (savedLeavesQuality != null) {
                writeEnumOrdinal(quality, "leavesQuality", savedLeavesQuality);
            }
        } catch (ReflectiveOperationException exception) {
            Overdrive.LOGGER.debug("Failed to restore Sodium settings: {}", exception.toString());
        } finally {
            // Runs even after an early return or failure, so stale snapshots never survive into
            // the next phase.
            savedWeatherQuality = null;
            savedLeavesQuality = null;
            modified = false;
        }
    }

    private static Integer readEnumOrdinal(Object owner, String fieldName) throws ReflectiveOperationException {
        Object value = owner.getClass().getField(fieldName).get(owner);
        // Non-enum values yield null rather than an ordinal.
        if (value instanceof Enum<?> enumValue) {
            return enumValue.ordinal();
        }
        return null;
    }

    private static void writeEnumOrdinal(Object owner, String fieldName, int ordinal) throws ReflectiveOperationException {
        Object current = owner.getClass().getField(fieldName).get(owner);
        // Non-enum fields are left untouched.
        if (!(current instanceof Enum<?> enumValue)) {
            return;
        }
        Object[] constants = enumValue.getDeclaringClass().getEnumConstants();
        // Out-of-range ordinals are ignored, for example ordinal 2 on an enum with only two
        // constants.
        if (ordinal < 0 || ordinal >= constants.length) {
            return;
        }
        owner.getClass().getField(fieldName).set(owner, constants[ordinal]);
    }
}
