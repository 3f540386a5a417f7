package net.minecraft;

/** Stand-in for Minecraft's MatrixStack (class_4587); only handed on. */
public class class_4587 {
}
