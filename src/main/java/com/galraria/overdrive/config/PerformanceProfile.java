/*
 * Defines fixed tuning presets, each carrying twelve values in constructor order.
 * OverdriveConfig.applyProfile copies the first eleven into its own fields, and
 * matchesProfileValues compares against them. minimumAggression is read through
 * OverdriveConfig.minimumAggression, which substitutes its own value for CUSTOM.
 */
package com.galraria.overdrive.config;

/**
 * Fixed tuning presets.
 * {@link #CUSTOM} is used once the settings diverge from a preset.
 */
public enum PerformanceProfile {
	/**
	 * Columns follow the constructor: particle cap, five cull distances, three render budgets,
	 * adaptive relax, target FPS and minimum aggression. For example, OVERDRIVE_PLUS sets a 1500
	 * particle cap, a 32-unit entity distance, 45 target FPS and aggression 3, while QUALITY uses
	 * aggression 0.
	 */
	OVERDRIVE(2500, 48.0, 48.0, 28.0, 24.0, 32.0, 200, 60, 40, true, 60, 2),
	OVERDRIVE_PLUS(1500, 32.0, 32.0, 20.0, 16.0, 24.0, 120, 35, 25, true, 45, 3),
	QUALITY(8000, 96.0, 96.0, 64.0, 48.0, 80.0, 400, 150, 100, true, 60, 0),
	/**
	 * CUSTOM repeats OVERDRIVE's numbers, but OverdriveConfig checks for CUSTOM before it would
	 * copy or compare them. Saved configs store the constant's name, so renaming a constant
	 * changes how existing files load.
	 */
	CUSTOM(2500, 48.0, 48.0, 28.0, 24.0, 32.0, 200, 60, 40, true, 60, 2);

	private final int particleCap;
	private final double entityCullDistance;
	private final double blockEntityRenderDistance;
	private final double itemEntityCullDistance;
	private final double xpOrbCullDistance;
	private final double itemFrameCullDistance;
	private final int entityRenderBudget;
	private final int itemEntityRenderBudget;
	private final int xpOrbRenderBudget;
	private final boolean adaptiveRelaxEnabled;
	private final int targetFps;
	private final int minimumAggression;

	/**
	 * The argument order must match the entry rows above, since only position ties each number to
	 * its field.
	 */
	PerformanceProfile(
			int particleCap,
			double entityCullDistance,
			double blockEntityRenderDistance,
			double itemEntityCullDistance,
			double xpOrbCullDistance,
			double itemFrameCullDistance,
			int entityRenderBudget,
			int itemEntityRenderBudget,
			int xpOrbRenderBudget,
			boolean adaptiveRelaxEnabled,
			int targetFps,
			int minimumAggression
	) {
		this.particleCap = particleCap;
		this.entityCullDistance = entityCullDistance;
		this.blockEntityRenderDistance = blockEntityRenderDistance;
		this.itemEntityCullDistance = itemEntityCullDistance;
		this.xpOrbCullDistance = xpOrbCullDistance;
		this.itemFrameCullDistance = itemFrameCullDistance;
		this.entityRenderBudget = entityRenderBudget;
		this.itemEntityRenderBudget = itemEntityRenderBudget;
		this.xpOrbRenderBudget = xpOrbRenderBudget;
		this.adaptiveRelaxEnabled = adaptiveRelaxEnabled;
		this.targetFps = targetFps;
		this.minimumAggression = minimumAggression;
	}

	public int particleCap() {
		return particleCap;
	}

	public double entityCullDistance() {
		return entityCullDistance;
	}

	public double blockEntityRenderDistance() {
		return blockEntityRenderDistance;
	}

	public double itemEntityCullDistance() {
		return itemEntityCullDistance;
	}

	public double xpOrbCullDistance() {
		return xpOrbCullDistance;
	}

	public double itemFrameCullDistance() {
		return itemFrameCullDistance;
	}

	public int entityRenderBudget() {
		return entityRenderBudget;
	}

	public int itemEntityRenderBudget() {
		return itemEntityRenderBudget;
	}

	public int xpOrbRenderBudget() {
		return xpOrbRenderBudget;
	}

	public boolean adaptiveRelaxEnabled() {
		return adaptiveRelaxEnabled;
	}

	public int targetFps() {
		return targetFps;
	}

	public int minimumAggression() {
		return minimumAggression;
	}
}
