package net.minecraft;

/** Stand-in for Minecraft's BlockEntityRenderManager (class_824): the camera position it renders from; draws nothing. */
public class class_824 {
    public class_243 field_63069;

    public void method_3555(class_11954 renderState, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
    }
}
