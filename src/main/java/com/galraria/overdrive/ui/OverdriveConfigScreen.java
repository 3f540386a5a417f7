/*
 * Builds the Cloth Config settings screen for the mod, with one category each for General,
 * Culling, Render Budgets, Particles, Visual FX, Entity LOD and Advanced. Each entry takes its
 * starting value from the shared OverdriveConfig object and writes back to it through a save
 * consumer. Some consumers then call TurboBudget.refresh or RenderBudget.refresh so those budgets
 * pick up the new value. The performance profile is the exception: its consumer only records the
 * choice in a static field, and the saving runnable later applies or reconciles the profile and
 * writes the file. The static state is reset on every call to create, so each screen starts from a
 * fresh snapshot.
 */
package com.galraria.overdrive.ui;

import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.config.PerformanceProfile;
import com.galraria.overdrive.turbo.RenderBudget;
import com.galraria.overdrive.turbo.TurboBudget;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * A static-only holder. The two fields below carry profile state from the moment the screen is
 * built to the moment it is saved.
 */
public final class OverdriveConfigScreen {
    /**
     * Snapshot of config.profile taken in create. The saving runnable compares against it so that
     * re-saving an unchanged profile does not apply it again. Nothing updates it after a save, so
     * later saves from the same screen compare against the original value.
     */
    private static PerformanceProfile profileAtScreenOpen;
    /**
     * Null means the profile entry's consumer has not run since create or since the last save.
     * Being static, it is shared by every screen built here, and a newer create call clears it.
     */
    private static PerformanceProfile pendingProfileSelection;

    /**
     * Blocks instantiation; only the static create method is used.
     */
    private OverdriveConfigScreen() {
    }

    /**
     * Returns a new screen, and the parent is the screen shown again when this one closes. Every
     * call overwrites both static fields, so a second screen opened before the first is saved
     * takes over the shared profile state.
     */
    public static class_437 create(class_437 parent) {
        OverdriveConfig config = OverdriveConfig.get();
        profileAtScreenOpen = config.profile;
        // Cleared so that a selection left over from an earlier, unsaved screen cannot leak into
        // this one.
        pendingProfileSelection = null;

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Overdrive"))
                .setSavingRunnable(() -> {
                    // The profile is applied only when a selection was recorded and it differs
                    // from the snapshot. For example, opening with OVERDRIVE and picking another
                    // value calls applyProfile, while saving with OVERDRIVE still selected calls
                    // reconcileProfile. This runnable reads what the profile consumer recorded
                    // during the same save.
                    if (pendingProfileSelection != null
                            && pendingProfileSelection != profileAtScreenOpen) {
                        config.applyProfile(pendingProfileSelection);
                    } else {
                        config.reconcileProfile();
                    }
                    // Reset after use, so a later save from this screen reaches the reconcile
                    // branch unless the consumer records a selection again.
                    pendingProfileSelection = null;
                    // Written to disk last, after the profile logic has finished changing config.
                    OverdriveConfig.save();
                });

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));
        // The consumer only records the chosen profile and does not touch config.profile. Applying
        // it is left to the saving runnable, which can compare the choice with
        // profileAtScreenOpen.
        general.addEntry(entryBuilder.startEnumSelector(
                        class_2561.method_43470("Performance profile"),
                        PerformanceProfile.class,
                        config.profile)
                .setDefaultValue(PerformanceProfile.OVERDRIVE)
                .setSaveConsumer(profile -> pendingProfileSelection = profile)
                .build());
        general.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Adaptive Relax"),
                        config.adaptiveRelaxEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470(
                        "Overdrive always runs at max aggression. Adaptive Relax only eases off when "
                                + "FPS stays well above your target. Turn off to stay at maximum aggression permanently."))
                .setSaveConsumer(value -> {
                    config.adaptiveRelaxEnabled = value;
                    // Runs after the field is assigned, so the refresh sees the new value.
                    // Swapping the two lines would make TurboBudget rebuild from the old setting.
                    TurboBudget.refresh();
                })
                .build());
        // The slider keeps the value between 30 and 240 inclusive. Unlike the toggle above it,
        // this consumer triggers no refresh.
        general.addEntry(entryBuilder.startIntSlider(
                        class_2561.method_43470("Target FPS"),
                        config.targetFps,
                        30,
                        240)
                .setDefaultValue(60)
                .setTooltip(class_2561.method_43470(
                        "When Adaptive Relax is on, Overdrive only eases aggression if FPS stays above this target."))
                .setSaveConsumer(value -> config.targetFps = value)
                .build());

        ConfigCategory culling = builder.getOrCreateCategory(class_2561.method_43470("Culling"));
        culling.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Entity culling"),
                        config.entityCullingEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.entityCullingEnabled = value)
                .build());
        // Cloth Config marks values outside 12.0 to 256.0 as invalid. The consumer refreshes
        // TurboBudget after storing the distance.
        culling.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Entity cull distance"),
                        config.entityCullDistance)
                .setMin(12.0)
                .setMax(256.0)
                .setDefaultValue(48.0)
                .setSaveConsumer(value -> {
                    config.entityCullDistance = value;
                    TurboBudget.refresh();
                })
                .build());
        // Bounded to 8.0 to 128.0 with a default of 28.0, and it triggers no refresh.
        culling.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Item entity cull distance"),
                        config.itemEntityCullDistance)
                .setMin(8.0)
                .setMax(128.0)
                .setDefaultValue(28.0)
                .setSaveConsumer(value -> config.itemEntityCullDistance = value)
                .build());
        // Same bounds as the item distance, with a default of 24.0, and no refresh.
        culling.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("XP orb cull distance"),
                        config.xpOrbCullDistance)
                .setMin(8.0)
                .setMax(128.0)
                .setDefaultValue(24.0)
                .setSaveConsumer(value -> config.xpOrbCullDistance = value)
                .build());
        culling.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Block entity culling"),
                        config.blockEntityCullingEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.blockEntityCullingEnabled = value)
                .build());
        // A separate flag from block entity culling above; each toggle stores its own field.
        culling.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Block entity sleep"),
                        config.blockEntitySleepEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Extra-aggressive block entity culling for distant idle block entities."))
                .setSaveConsumer(value -> config.blockEntitySleepEnabled = value)
                .build());
        // Bounds and default match the entity cull distance, and this one also refreshes
        // TurboBudget after the assignment.
        culling.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Block entity render distance"),
                        config.blockEntityRenderDistance)
                .setMin(12.0)
                .setMax(256.0)
                .setDefaultValue(48.0)
                .setSaveConsumer(value -> {
                    config.blockEntityRenderDistance = value;
                    TurboBudget.refresh();
                })
                .build());

        ConfigCategory budgets = builder.getOrCreateCategory(class_2561.method_43470("Render Budgets"));
        // These consumers refresh RenderBudget instead of TurboBudget. The slider range is 40 to
        // 600 entities, with a default of 200.
        budgets.addEntry(entryBuilder.startIntSlider(
                        class_2561.method_43470("Entity render budget / frame"),
                        config.entityRenderBudget,
                        40,
                        600)
                .setDefaultValue(200)
                .setSaveConsumer(value -> {
                    config.entityRenderBudget = value;
                    RenderBudget.refresh();
                })
                .build());
        // The range is 10 to 300, and RenderBudget is refreshed after the new budget is stored.
        budgets.addEntry(entryBuilder.startIntSlider(
                        class_2561.method_43470("Item entity budget / frame"),
                        config.itemEntityRenderBudget,
                        10,
                        300)
                .setDefaultValue(60)
                .setSaveConsumer(value -> {
                    config.itemEntityRenderBudget = value;
                    RenderBudget.refresh();
                })
                .build());

        ConfigCategory particles = builder.getOrCreateCategory(class_2561.method_43470("Particles"));
        // Only the enabled flag is stored here. The cap and distance entries below are saved
        // independently of it.
        particles.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Particle budget"),
                        config.particleBudgetEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.particleBudgetEnabled = value)
                .build());
        // The widest slider on the screen, 400 to 12000. It refreshes TurboBudget after storing
        // the cap.
        particles.addEntry(entryBuilder.startIntSlider(
                        class_2561.method_43470("Particle cap"),
                        config.particleCap,
                        400,
                        12000)
                .setDefaultValue(2500)
                .setSaveConsumer(value -> {
                    config.particleCap = value;
                    TurboBudget.refresh();
                })
                .build());
        // Bounded to 8.0 to 128.0 with a default of 40.0, and no refresh.
        particles.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Particle cull distance"),
                        config.particleCullDistance)
                .setMin(8.0)
                .setMax(128.0)
                .setDefaultValue(40.0)
                .setSaveConsumer(value -> config.particleCullDistance = value)
                .build());

        ConfigCategory visuals = builder.getOrCreateCategory(class_2561.method_43470("Visual FX"));
        // Both view bobbing and portal overlay refresh TurboBudget after the write. The fire
        // overlay toggle below only stores its flag.
        visuals.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Reduce view bobbing"),
                        config.reduceViewBobbing)
                .setDefaultValue(true)
                .setSaveConsumer(value -> {
                    config.reduceViewBobbing = value;
                    TurboBudget.refresh();
                })
                .build());
        visuals.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Reduce portal/nausea overlay"),
                        config.reducePortalOverlay)
                .setDefaultValue(true)
                .setSaveConsumer(value -> {
                    config.reducePortalOverlay = value;
                    TurboBudget.refresh();
                })
                .build());
        visuals.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Reduce fire overlay"),
                        config.reduceFireOverlay)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.reduceFireOverlay = value)
                .build());

        ConfigCategory lod = builder.getOrCreateCategory(class_2561.method_43470("Entity LOD"));
        // The master LOD toggle. The distance fields below are stored whether or not it is on.
        lod.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Entity LOD"),
                        config.entityLodEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Strips nametags, armor, features, shadows, and distant bodies by distance."))
                .setSaveConsumer(value -> config.entityLodEnabled = value)
                .build());
        // Its consumer stores only the impostor flag and refreshes nothing.
        lod.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Distant entity impostor (invisible far LOD)"),
                        config.entityImpostorEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Stops rendering entity bodies at extreme distance before full cull kicks in."))
                .setSaveConsumer(value -> config.entityImpostorEnabled = value)
                .build());
        // The label distance has the smallest range here, 4.0 to 64.0. The armor and feature
        // distances below allow 8.0 to 96.0.
        lod.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Label LOD distance"),
                        config.entityLabelLodDistance)
                .setMin(4.0)
                .setMax(64.0)
                .setDefaultValue(12.0)
                .setSaveConsumer(value -> config.entityLabelLodDistance = value)
                .build());
        // Default 20.0, which sits between the label default of 12.0 and the feature default of
        // 24.0.
        lod.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Armor LOD distance"),
                        config.entityArmorLodDistance)
                .setMin(8.0)
                .setMax(96.0)
                .setDefaultValue(20.0)
                .setSaveConsumer(value -> config.entityArmorLodDistance = value)
                .build());
        // Default 24.0 within 8.0 to 96.0, and the value is stored without a refresh.
        lod.addEntry(entryBuilder.startDoubleField(
                        class_2561.method_43470("Feature LOD distance"),
                        config.entityFeatureLodDistance)
                .setMin(8.0)
                .setMax(96.0)
                .setDefaultValue(24.0)
                .setSaveConsumer(value -> config.entityFeatureLodDistance = value)
                .build());

        ConfigCategory advanced = builder.getOrCreateCategory(class_2561.method_43470("Advanced"));
        // None of the Advanced consumers calls a refresh; each one only assigns its flag.
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Stack orchestration"),
                        config.stackOrchestrationEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Coordinates with Sodium and vanilla options under heavy load."))
                .setSaveConsumer(value -> config.stackOrchestrationEnabled = value)
                .build());
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Disable entity shadows under pressure"),
                        config.disableEntityShadowsUnderPressure)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.disableEntityShadowsUnderPressure = value)
                .build());
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Frustum culling"),
                        config.frustumCullingEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.frustumCullingEnabled = value)
                .build());
        // Stored separately from the frustum culling flag above.
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Behind-camera culling"),
                        config.behindCameraCullingEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.behindCameraCullingEnabled = value)
                .build());
        // Stored as a flag only; this screen does not read it back.
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Always render name-tagged entities"),
                        config.alwaysRenderNameTagged)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.alwaysRenderNameTagged = value)
                .build());
        advanced.addEntry(entryBuilder.startBooleanToggle(
                        class_2561.method_43470("Always render passengers"),
                        config.alwaysRenderPassengers)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.alwaysRenderPassengers = value)
                .build());

        // Builds the screen from every category added above. Nothing reaches config until the user
        // saves, and then the consumers and saving runnable defined here run.
        return builder.build();
    }
}
