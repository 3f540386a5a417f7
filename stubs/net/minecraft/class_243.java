package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243). */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    /** The unit vector that a look at this pitch and yaw (degrees) points along: yaw 0 faces +z, pitch 90 faces down. */
    public static class_243 method_1030(float pitch, float yaw) {
        double pitchRad = Math.toRadians(pitch);
        double yawRad = Math.toRadians(yaw);
        double horizontal = Math.cos(pitchRad);
        return new class_243(-Math.sin(yawRad) * horizontal, -Math.sin(pitchRad), Math.cos(yawRad) * horizontal);
    }

    public double method_37268() {
        return field_1352 * field_1352 + field_1350 * field_1350;
    }
}
