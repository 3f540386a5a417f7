package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779): how far the frame lies between two ticks. */
public class class_9779 {
    public float tickProgress;

    public float method_60637(boolean ignoreFreeze) {
        return tickProgress;
    }
}
