package net.minecraft;

/** Stand-in for Minecraft's VertexConsumerProvider (class_4597); only handed on. */
public class class_4597 {
}
