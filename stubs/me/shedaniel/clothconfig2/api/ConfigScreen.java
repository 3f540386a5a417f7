package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Stand-in for the screen that Cloth Config builds: its categories, looked up by entry title, and Save.
 * Save does nothing while a value lies outside its bounds, as the real screen disables the button then.
 */
public final class ConfigScreen extends class_437 {
    public final class_437 parent;
    public final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> ConfigEntry<T> entry(String title) {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.entries) {
                if (entry.title.toString().equals(title)) {
                    return (ConfigEntry<T>) entry;
                }
            }
        }
        throw new IllegalArgumentException("No config entry titled " + title);
    }

    /** Returns whether anything was saved. */
    public boolean save() {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.entries) {
                if (!entry.inBounds()) {
                    return false;
                }
            }
        }
        for (ConfigCategory category : categories) {
            category.entries.forEach(ConfigEntry::save);
        }
        savingRunnable.run();
        return true;
    }
}
