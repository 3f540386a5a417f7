package net.minecraft;

/** Stand-in for Minecraft's ItemFrameEntity (class_1533). */
public class class_1533 extends class_1297 {
    public class_1533(double x, double y, double z) {
        super(x, y, z, 0.75F, 0.75F);
    }
}
