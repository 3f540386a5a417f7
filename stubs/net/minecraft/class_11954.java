package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderState (class_11954): where the block entity stands. */
public class class_11954 {
    public class_2338 field_62673;
}
