/*
 * Decides for one block position whether its render is skipped, by comparing its squared distance
 * from the camera with a limit. The limit combines TurboBudget's effective block-entity distance,
 * PerformanceBrain's multiplier and an optional sleep factor, with the config read anew on each
 * call.
 */
package com.galraria.overdrive.culling;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_2338;
import net.minecraft.class_243;

/**
 * Culls block-entity renders beyond the effective block-entity distance.
 */
public final class BlockEntityRenderCuller {
	private BlockEntityRenderCuller() {
	}

	public static boolean shouldCull(class_2338 pos, class_243 cameraPos) {
		OverdriveConfig config = OverdriveConfig.get();

		// Returns false, so the render is kept, when culling is off or either position is null.
		if (!config.blockEntityCullingEnabled || cameraPos == null || pos == null) {
			return false;
		}

		// Adds 0.5 to each coordinate of pos before subtracting the camera's coordinates.
		double dx = (pos.method_10263() + 0.5) - cameraPos.field_1352;
		double dy = (pos.method_10264() + 0.5) - cameraPos.field_1351;
		double dz = (pos.method_10260() + 0.5) - cameraPos.field_1350;
		double distanceSq = dx * dx + dy * dy + dz * dz;

		double maxDistance = TurboBudget.effectiveBlockEntityDistance
				* PerformanceBrain.entityDistanceMultiplier();
		// Sleep mode shrinks the render range further
		if (config.blockEntitySleepEnabled) {
			maxDistance *= 0.85;
		}

		// Squaring the limit avoids a square root: a limit of 40 with sleep on becomes 34, so
		// anything past 1156 is culled.
		return distanceSq > maxDistance * maxDistance;
	}
}
