package net.minecraft;

/** Stand-in for Minecraft's EntityRenderManager (class_898): an entity renders when the frustum sees its box. */
public class class_898 {
    public boolean method_3950(class_1297 entity, class_4604 frustum, double cameraX, double cameraY, double cameraZ) {
        return frustum.method_23093(entity.method_5829());
    }

    public void method_72976(class_10017 state, class_12075 cameraState, double x, double y, double z, class_4587 matrices, class_11659 queue) {
    }
}
