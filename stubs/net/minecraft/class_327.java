package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (class_327); only handed on. */
public class class_327 {
}
