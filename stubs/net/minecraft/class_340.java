package net.minecraft;

/** Stand-in for Minecraft's DebugHud (class_340): the F3 screen, shown or not. */
public class class_340 {
    public boolean shown;

    public boolean method_53536() {
        return shown;
    }
}
