package net.minecraft;

/**
 * Stand-in for Minecraft's Frustum (class_4604): a view cone from an eye along a look, with a field of view and a
 * far distance, in place of the game's six planes. A box is visible when any part of it may lie inside the cone.
 */
public class class_4604 {
    private final class_243 eye;
    private final class_243 look;
    private final double halfFovRadians;
    private final double farDistance;

    public class_4604(class_243 eye, float pitch, float yaw, double fovDegrees, double farDistance) {
        this.eye = eye;
        this.look = class_243.method_1030(pitch, yaw);
        this.halfFovRadians = Math.toRadians(fovDegrees / 2.0);
        this.farDistance = farDistance;
    }

    public boolean method_23093(class_238 box) {
        class_243 center = box.method_1005();
        double dx = center.field_1352 - eye.field_1352;
        double dy = center.field_1351 - eye.field_1351;
        double dz = center.field_1350 - eye.field_1350;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double sx = box.maxX - box.minX;
        double sy = box.maxY - box.minY;
        double sz = box.maxZ - box.minZ;
        // The box is treated as its bounding sphere: a 1×1×1 box gives radius √3/2 ≈ 0.87.
        double radius = Math.sqrt(sx * sx + sy * sy + sz * sz) / 2.0;
        if (distance <= radius) {
            return true;
        }
        if (distance - radius > farDistance) {
            return false;
        }
        double cos = (look.field_1352 * dx + look.field_1351 * dy + look.field_1350 * dz) / distance;
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
        return angle <= halfFovRadians + Math.asin(radius / distance);
    }
}
