package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer (class_897): labels for named entities, a fixed shadow radius; draws nothing. */
public class class_897 {
    protected float shadowRadius = 0.5F;

    public void method_3926(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
    }

    public boolean method_3921(class_1297 entity, double squaredDistanceToCamera) {
        return entity.method_16914();
    }

    public float method_55831(class_10017 state) {
        return shadowRadius;
    }
}
