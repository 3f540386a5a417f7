package net.minecraft;

/** Stand-in for Minecraft's InGameOverlayRenderer (class_4603); the fire overlay draws nothing here. */
public class class_4603 {
    public static void method_23070(class_4587 matrices, class_4597 vertexConsumers, class_1058 sprite) {
    }
}
