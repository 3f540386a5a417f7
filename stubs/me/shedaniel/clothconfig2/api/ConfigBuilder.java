package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's ConfigBuilder: gathers categories of entries and builds a {@link ConfigScreen}. */
public final class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private class_437 parent;
    private class_2561 title = class_2561.method_43470("");
    private Runnable savingRunnable = () -> {
    };

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        for (ConfigCategory category : categories) {
            if (category.name.toString().equals(name.toString())) {
                return category;
            }
        }
        ConfigCategory category = new ConfigCategory(name);
        categories.add(category);
        return category;
    }

    /**
     * Returns a ConfigScreen that only holds the title, parent, categories and saving runnable and
     * draws nothing, whereas Cloth Config builds an interactive screen.
     */
    public class_437 build() {
        return new ConfigScreen(title, parent, categories, savingRunnable);
    }
}
