package net.minecraft;

/** Stand-in for Minecraft's LivingEntityRenderState (class_10042). */
public class class_10042 extends class_10017 {
}
