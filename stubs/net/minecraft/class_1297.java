/*
 * Models an entity as a fixed-size box at a position; method_5836 ignores tickProgress, so unlike
 * the game it never interpolates between ticks.
 */
package net.minecraft;

/** Stand-in for Minecraft's Entity (class_1297): a box of a given size standing at a position. */
public class class_1297 {
    public double x;
    public double y;
    public double z;
    public float pitch;
    public class_243 velocity = new class_243(0.0, 0.0, 0.0);
    public boolean sneaking;
    public String customName;
    public class_1297 vehicle;
    private final float width;
    private final float height;

    public class_1297(double x, double y, double z, float width, float height) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }

    public class_243 method_5836(float tickProgress) {
        return new class_243(x, y + height * 0.85, z);
    }

    public float method_36455() {
        return pitch;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
