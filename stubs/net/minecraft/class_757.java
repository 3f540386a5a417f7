package net.minecraft;

/** Stand-in for Minecraft's GameRenderer (class_757): holds the camera; the frame and view bobbing draw nothing here. */
public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }

    public void method_3192(class_9779 tickCounter, boolean tick) {
    }

    public void method_3186(class_4587 matrices, float tickProgress) {
    }
}
