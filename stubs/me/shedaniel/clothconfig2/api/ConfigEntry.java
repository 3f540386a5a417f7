package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

/**
 * Stand-in for Cloth Config's field builders and the entries they build, in one class: a titled value with its
 * default, tooltip, bounds and save consumer. Whoever plays the user sets {@link #value}.
 */
public final class ConfigEntry<T extends Comparable<T>> {
    public final class_2561 title;
    public T value;
    public T defaultValue;
    public class_2561 tooltip;
    public T min;
    public T max;
    private Consumer<T> saveConsumer = value -> {
    };

    ConfigEntry(class_2561 title, T value) {
        this.title = title;
        this.value = value;
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigEntry<T> setTooltip(class_2561 tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public ConfigEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return this;
    }

    boolean inBounds() {
        return (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0);
    }

    void save() {
        saveConsumer.accept(value);
    }
}
