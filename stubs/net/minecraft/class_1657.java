package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (class_1657). */
public class class_1657 extends class_1309 {
    public class_1657(double x, double y, double z) {
        super(x, y, z, 0.6F, 1.8F, 20.0F);
    }
}
