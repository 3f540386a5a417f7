package net.minecraft;

/** Stand-in for Minecraft's ExperienceOrbEntity (class_1303). */
public class class_1303 extends class_1297 {
    public class_1303(double x, double y, double z) {
        super(x, y, z, 0.5F, 0.5F);
    }
}
