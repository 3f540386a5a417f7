/*
 * Decides, for one entity at the given render position, whether its render is skipped, and returns
 * true to cull it. Exemptions run first. Then come dedicated paths for class_1657, class_1542,
 * class_1303 and class_1533, and a general path of distance, behind-camera and frustum tests. Each
 * path ends by drawing from a RenderBudget counter, placed last and behind a short-circuiting ||,
 * so entities rejected by cheaper tests never consume budget.
 */
package com.galraria.overdrive.culling;

import com.galraria.overdrive.brain.PerformanceBrain;
import com.galraria.overdrive.brain.Scenario;
import com.galraria.overdrive.compat.ModCompat;
import com.galraria.overdrive.config.OverdriveConfig;
import com.galraria.overdrive.turbo.RenderBudget;
import com.galraria.overdrive.turbo.TurboBudget;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4604;

/**
 * Decides whether an entity's render can be skipped this frame.
 */
public final class EntityRenderCuller {
	private EntityRenderCuller() {
	}

	public static boolean shouldCull(class_1297 entity, class_4604 frustum, double x, double y, double z) {
		OverdriveConfig config = OverdriveConfig.get();
		if (!config.entityCullingEnabled) {
			return false;
		}

		class_310 client = class_310.method_1551();
		// Without field_1724 there is no reference position for distances, so nothing is culled.
		if (client.field_1724 == null) {
			return false;
		}

		if (entity == client.field_1724) {
			return false;
		}

		// Anything within 5 units and roughly in front of the view is kept whatever its type or
		// the budget.
		if (isInCrosshairPriorityZone(client, x, y, z)) {
			return false;
		}

		if (config.alwaysRenderPassengers && client.field_1724.method_5765() && entity == client.field_1724.method_5854()) {
			return false;
		}

		if (config.alwaysRenderNameTagged && entity.method_16914()) {
			return false;
		}

		if (entity instanceof class_1657) {
			// In the PVP scenario these entities are never culled; otherwise they skip every
			// distance test and rely on the entity budget alone.
			if (PerformanceBrain.scenario == Scenario.PVP) {
				return false;
			}
			return !RenderBudget.trySpendEntityRender();
		}

		if (entity instanceof class_1542) {
			return shouldCullItemEntity(client, x, y, z);
		}

		if (entity instanceof class_1303) {
			return shouldCullExperienceOrb(client, x, y, z);
		}

		if (entity instanceof class_1533) {
			return shouldCullItemFrame(client, x, y, z);
		}

		class_4184 camera = client.field_1773.method_19418();
		class_243 cameraPos = client.field_1724.method_5836(client.method_61966().method_60637(true));

		double dx = x - cameraPos.field_1352;
		double dy = y - cameraPos.field_1351;
		double dz = z - cameraPos.field_1350;
		// Only horizontal distance counts, so height difference alone never culls. With a limit of
		// 48 the squared bound is 2304, and dx 40, dz 30 gives 2500, so the entity is culled.
		double horizontalDistanceSq = dx * dx + dz * dz;
		double maxDistance = effectiveEntityDistance();
		double maxDistanceSq = maxDistance * maxDistance;

		if (horizontalDistanceSq > maxDistanceSq) {
			return true;
		}

		if (config.behindCameraCullingEnabled) {
			class_243 look = class_243.method_1030(camera.method_19329(), camera.method_19330());
			double dot = look.field_1352 * dx + look.field_1351 * dy + look.field_1350 * dz;
			// Both conditions are required: a clearly negative dot product and more than 6
			// horizontal units (36 = 6²), so entities just behind or beside the viewer stay
			// rendered.
			if (dot < -4.0 && horizontalDistanceSq > 36.0) {
				return true;
			}
		}

		// The method_5829 box is shifted by the gap between x, y, z and method_23317,
		// method_23318, method_23321, so the test uses the position passed in; the test is skipped
		// when ModCompat turns it off or no frustum is given.
		if (config.frustumCullingEnabled && ModCompat.useOverdriveEntityFrustumCulling() && frustum != null
				&& !frustum.method_23093(entity.method_5829().method_989(
				x - entity.method_23317(),
				y - entity.method_23318(),
				z - entity.method_23321()
		))) {
			return true;
		}

		if (entity instanceof class_1309 living && living.method_6113()) {
			// For class_1309 entities where method_6113 holds, the bound shrinks to 35% of the
			// squared limit, about 59% of the distance: a 48-unit limit becomes roughly 28.4.
			return horizontalDistanceSq > maxDistanceSq * 0.35 || !RenderBudget.trySpendEntityRender();
		}

		return !RenderBudget.trySpendEntityRender();
	}

	private static boolean shouldCullItemEntity(class_310 client, double x, double y, double z) {
		class_243 cameraPos = client.field_1724.method_5836(client.method_61966().method_60637(true));
		double dx = x - cameraPos.field_1352;
		double dy = y - cameraPos.field_1351;
		double dz = z - cameraPos.field_1350;
		double distanceSq = dx * dx + dy * dy + dz * dz;
		// Uses full 3D distance scaled by PerformanceBrain's item multiplier and a separate item
		// budget; the orb check below follows the same pattern with its own distance and budget.
		double maxDistance = OverdriveConfig.get().itemEntityCullDistance * PerformanceBrain.itemDistanceMultiplier();
		return distanceSq > maxDistance * maxDistance || !RenderBudget.trySpendItemEntityRender();
	}

	private static boolean shouldCullExperienceOrb(class_310 client, double x, double y, double z) {
		class_243 cameraPos = client.field_1724.method_5836(client.method_61966().method_60637(true));
		double dx = x - cameraPos.field_1352;
		double dy = y - cameraPos.field_1351;
		double dz = z - cameraPos.field_1350;
		double distanceSq = dx * dx + dy * dy + dz * dz;
		double maxDistance = OverdriveConfig.get().xpOrbCullDistance * PerformanceBrain.itemDistanceMultiplier();
		return distanceSq > maxDistance * maxDistance || !RenderBudget.trySpendXpOrbRender();
	}

	private static boolean shouldCullItemFrame(class_310 client, double x, double y, double z) {
		class_243 cameraPos = client.field_1724.method_5836(client.method_61966().method_60637(true));
		double dx = x - cameraPos.field_1352;
		double dy = y - cameraPos.field_1351;
		double dz = z - cameraPos.field_1350;
		double distanceSq = dx * dx + dy * dy + dz * dz;
		// Item frames use the configured distance without scaling and draw from the shared entity
		// budget.
		double maxDistance = OverdriveConfig.get().itemFrameCullDistance;
		return distanceSq > maxDistance * maxDistance || !RenderBudget.trySpendEntityRender();
	}

	private static double effectiveEntityDistance() {
		// OverdriveConfig refreshes TurboBudget on load and on profile change, and
		// PerformanceBrain then scales that value; at 48 with multiplier 1.0 the limit stays 48.
		return TurboBudget.effectiveEntityCullDistance * PerformanceBrain.entityDistanceMultiplier();
	}

	private static boolean isInCrosshairPriorityZone(class_310 client, double x, double y, double z) {
		class_243 cameraPos = client.field_1724.method_5836(client.method_61966().method_60637(true));

		double dx = x - cameraPos.field_1352;
		double dy = y - cameraPos.field_1351;
		double dz = z - cameraPos.field_1350;
		double distanceSq = dx * dx + dy * dy + dz * dz;
		if (distanceSq > 25.0) {
			return false;
		}

		class_4184 camera = client.field_1773.method_19418();
		class_243 look = class_243.method_1030(camera.method_19329(), camera.method_19330());
		double length = Math.sqrt(distanceSq);
		// A near-zero distance counts as in the zone, which also avoids dividing by zero below.
		if (length < 0.001) {
			return true;
		}

		// Dividing by the distance makes the 0.65 threshold depend on direction only, not on how
		// far inside the 5-unit radius the entity is.
		double dot = (look.field_1352 * dx + look.field_1351 * dy + look.field_1350 * dz) / length;
		return dot > 0.65;
	}
}
