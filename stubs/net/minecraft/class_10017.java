package net.minecraft;

/** Stand-in for Minecraft's EntityRenderState (class_10017): the squared distance to the camera. */
public class class_10017 {
    public double field_53332;
}
