package net.minecraft;

/** Stand-in for Minecraft's BipedEntityRenderState (class_10034). */
public class class_10034 extends class_10042 {
}
