/*
 * Holds the mod's settings as one shared instance that Gson reads from and writes to
 * overdrive.json as pretty-printed JSON. load() replaces that instance, reapplies the chosen
 * preset unless it is CUSTOM, and refreshes TurboBudget and RenderBudget so their derived values
 * follow the new settings. applyProfile copies preset values and refreshes the same way.
 * reconcileProfile drops edited settings to CUSTOM once they stop matching their preset, and
 * save() writes whatever instance currently holds.
 */
package com.galraria.overdrive.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galraria.overdrive.Overdrive;
import com.galraria.overdrive.turbo.RenderBudget;
import com.galraria.overdrive.turbo.TurboBudget;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class OverdriveConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Starts with the field defaults, so get() returns a usable object before load() runs; load()
	 * swaps in a new object, so a reference held from earlier keeps the old values.
	 */
	private static OverdriveConfig instance = new OverdriveConfig();

	public PerformanceProfile profile = PerformanceProfile.OVERDRIVE;

	public boolean entityCullingEnabled = true;
	public boolean frustumCullingEnabled = true;
	public boolean behindCameraCullingEnabled = true;
	public boolean alwaysRenderNameTagged = true;
	public boolean alwaysRenderPassengers = true;
	public boolean blockEntityCullingEnabled = true;
	public boolean blockEntitySleepEnabled = true;
	public boolean particleBudgetEnabled = true;
	public boolean distanceParticleCullingEnabled = true;
	public double particleCullDistance = 40.0;
	/**
	 * adaptiveRelaxEnabled, targetFps and particleCap through xpOrbRenderBudget are the eleven
	 * values a preset writes and compares; every other field keeps whatever the file or the user
	 * set.
	 */
	public boolean adaptiveRelaxEnabled = true;
	public int targetFps = 60;

	public int particleCap = 2500;
	public double entityCullDistance = 48.0;
	public double blockEntityRenderDistance = 48.0;
	public double itemEntityCullDistance = 28.0;
	public double xpOrbCullDistance = 24.0;
	public double itemFrameCullDistance = 32.0;
	public int entityRenderBudget = 200;
	public int itemEntityRenderBudget = 60;
	public int xpOrbRenderBudget = 40;
	public float particleSpawnRate = 1.0f;
	public boolean showFpsHud = false;
	public boolean reduceViewBobbing = true;
	public boolean reducePortalOverlay = true;
	public boolean reduceFireOverlay = true;
	public boolean entityLodEnabled = true;
	public boolean entityImpostorEnabled = true;
	public double entityLabelLodDistance = 12.0;
	public double entityArmorLodDistance = 20.0;
	public double entityFeatureLodDistance = 24.0;
	public double entityShadowLodDistance = 32.0;
	public double entityImpostorDistance = 40.0;
	public boolean stackOrchestrationEnabled = true;
	public boolean disableEntityShadowsUnderPressure = true;

	public static OverdriveConfig get() {
		return instance;
	}

	public static void load() {
		Path path = configPath();
		// On first run the defaults are written out so a file exists at the next start;
		// applyProfile has already refreshed both budgets before the return.
		if (!Files.exists(path)) {
			instance = new OverdriveConfig();
			instance.applyProfile(instance.profile);
			save();
			return;
		}

		try (Reader reader = Files.newBufferedReader(path)) {
			// Gson builds the object through the no-argument constructor, so keys missing from the
			// file keep their field defaults; an empty file yields null and falls back to a fresh
			// object.
			OverdriveConfig loaded = GSON.fromJson(reader, OverdriveConfig.class);
			instance = loaded != null ? loaded : new OverdriveConfig();
			migrateLegacyProfile(instance);
		} catch (IOException exception) {
			Overdrive.LOGGER.warn("Failed to load Overdrive config, using defaults", exception);
			instance = new OverdriveConfig();
		} catch (Exception exception) {
			Overdrive.LOGGER.warn("Invalid Overdrive config, using defaults", exception);
			instance = new OverdriveConfig();
		}
		// For a preset profile, the preset overwrites matching numbers read from the file, so hand
		// edits to those eleven fields last only when the file says CUSTOM.
		if (instance.profile != PerformanceProfile.CUSTOM) {
			instance.applyProfile(instance.profile);
		}
		// For CUSTOM, applyProfile is skipped above, so these calls are what bring both budgets in
		// line with the loaded values.
		TurboBudget.refresh();
		RenderBudget.refresh();
	}

	/**
	 * A null profile, for example from a JSON null, becomes OVERDRIVE, so later comparisons and
	 * applyProfile never see null.
	 */
	private static void migrateLegacyProfile(OverdriveConfig config) {
		if (config.profile == null) {
			config.profile = PerformanceProfile.OVERDRIVE;
		}
	}

	public static void save() {
		Path path = configPath();
		try {
			// Creates the config directory if absent; write errors are logged and not rethrown, so
			// callers cannot tell whether the file was saved.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(instance, writer);
			}
		} catch (IOException exception) {
			Overdrive.LOGGER.warn("Failed to save Overdrive config", exception);
		}
	}

	/**
	 * Choosing CUSTOM records the label and keeps every current value; any other preset copies its
	 * eleven values first, and both budgets are refreshed either way.
	 */
	public void applyProfile(PerformanceProfile newProfile) {
		this.profile = newProfile;
		if (newProfile == PerformanceProfile.CUSTOM) {
			TurboBudget.refresh();
			RenderBudget.refresh();
			return;
		}
		this.particleCap = newProfile.particleCap();
		this.entityCullDistance = newProfile.entityCullDistance();
		this.blockEntityRenderDistance = newProfile.blockEntityRenderDistance();
		this.itemEntityCullDistance = newProfile.itemEntityCullDistance();
		this.xpOrbCullDistance = newProfile.xpOrbCullDistance();
		this.itemFrameCullDistance = newProfile.itemFrameCullDistance();
		this.entityRenderBudget = newProfile.entityRenderBudget();
		this.itemEntityRenderBudget = newProfile.itemEntityRenderBudget();
		this.xpOrbRenderBudget = newProfile.xpOrbRenderBudget();
		this.adaptiveRelaxEnabled = newProfile.adaptiveRelaxEnabled();
		this.targetFps = newProfile.targetFps();
		TurboBudget.refresh();
		RenderBudget.refresh();
	}

	/**
	 * Example: OVERDRIVE with particleCap changed from 2500 to 2000 no longer matches and becomes
	 * CUSTOM; setting 2500 again does not switch back, because CUSTOM returns early.
	 */
	public void reconcileProfile() {
		if (profile == PerformanceProfile.CUSTOM) {
			return;
		}
		if (!matchesProfileValues(profile)) {
			profile = PerformanceProfile.CUSTOM;
		}
	}

	/**
	 * True when the current settings equal the preset values of {@code candidate}; CUSTOM always matches.
	 */
	public boolean matchesProfileValues(PerformanceProfile candidate) {
		if (candidate == PerformanceProfile.CUSTOM) {
			return true;
		}
		return particleCap == candidate.particleCap()
				&& nearlyEqual(entityCullDistance, candidate.entityCullDistance())
				&& nearlyEqual(blockEntityRenderDistance, candidate.blockEntityRenderDistance())
				&& nearlyEqual(itemEntityCullDistance, candidate.itemEntityCullDistance())
				&& nearlyEqual(xpOrbCullDistance, candidate.xpOrbCullDistance())
				&& nearlyEqual(itemFrameCullDistance, candidate.itemFrameCullDistance())
				&& entityRenderBudget == candidate.entityRenderBudget()
				&& itemEntityRenderBudget == candidate.itemEntityRenderBudget()
				&& xpOrbRenderBudget == candidate.xpOrbRenderBudget()
				&& adaptiveRelaxEnabled == candidate.adaptiveRelaxEnabled()
				&& targetFps == candidate.targetFps();
	}

	private static boolean nearlyEqual(double left, double right) {
		// Absolute tolerance of 0.001: 48.0004 counts as equal to 48.0, but 48.01 does not.
		return Math.abs(left - right) < 1.0e-3;
	}

	/**
	 * Unlike applyProfile(CUSTOM), this changes only the label and does not refresh TurboBudget or
	 * RenderBudget.
	 */
	public void markCustom() {
		this.profile = PerformanceProfile.CUSTOM;
	}

	public int minimumAggression() {
		if (profile == PerformanceProfile.CUSTOM) {
			return 2;
		}
		return profile.minimumAggression();
	}

	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve("overdrive.json");
	}
}
