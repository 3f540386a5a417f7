/*
 * Starts ConfigEntry builders; the enum class goes unused, unlike in Cloth Config, which lists its
 * constants.
 */
package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's ConfigEntryBuilder: starts the field builders that Overdrive uses. */
public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public <E extends Enum<E>> ConfigEntry<E> startEnumSelector(class_2561 title, Class<E> type, E value) {
        return new ConfigEntry<>(title, value);
    }

    public ConfigEntry<Boolean> startBooleanToggle(class_2561 title, boolean value) {
        return new ConfigEntry<>(title, value);
    }

    public ConfigEntry<Integer> startIntSlider(class_2561 title, int value, int min, int max) {
        return new ConfigEntry<>(title, value).setMin(min).setMax(max);
    }

    public ConfigEntry<Double> startDoubleField(class_2561 title, double value) {
        return new ConfigEntry<>(title, value);
    }
}
