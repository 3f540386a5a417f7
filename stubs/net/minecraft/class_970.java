package net.minecraft;

/** Stand-in for Minecraft's ArmorFeatureRenderer (class_970); draws nothing. */
public class class_970 {
    public void method_17157(class_4587 matrices, class_11659 queue, int light, class_10034 state, float limbAngle, float limbDistance) {
    }
}
