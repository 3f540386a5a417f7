package net.minecraft;

/** Stand-in for Minecraft's InGameHud (class_329): keeps the last overlay message; its render methods draw nothing here. */
public class class_329 {
    public class_2561 overlayMessage;

    public void method_1758(class_2561 message, boolean tinted) {
        overlayMessage = message;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
    }

    public void method_1746(class_332 context, float nauseaStrength) {
    }

    public void method_61980(class_332 context, float nauseaStrength) {
    }
}
