package net.minecraft;

/** Stand-in for Minecraft's Sprite (class_1058); only handed on. */
public class class_1058 {
}
