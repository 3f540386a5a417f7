package net.minecraft;

/** Stand-in for Minecraft's CameraRenderState (class_12075); only handed on. */
public class class_12075 {
}
