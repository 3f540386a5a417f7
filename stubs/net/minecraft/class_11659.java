package net.minecraft;

/** Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659); only handed on. */
public class class_11659 {
}
