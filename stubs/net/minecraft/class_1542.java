package net.minecraft;

/** Stand-in for Minecraft's ItemEntity (class_1542): a dropped item. */
public class class_1542 extends class_1297 {
    public class_1542(double x, double y, double z) {
        super(x, y, z, 0.25F, 0.25F);
    }
}
