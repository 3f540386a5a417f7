package net.minecraft;

/** Stand-in for Minecraft's Camera (class_4184): where the view looks, in degrees. */
public class class_4184 {
    public float pitch;
    public float yaw;

    public float method_19329() {
        return pitch;
    }

    public float method_19330() {
        return yaw;
    }
}
