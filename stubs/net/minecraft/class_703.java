package net.minecraft;

/** Stand-in for Minecraft's Particle (class_703): a small box around where it was spawned, and the ticks it has left. */
public class class_703 {
    private final class_238 box;
    /**
     * Fixed 20-tick life; Minecraft particles get a random lifetime.
     */
    int ticksLeft = 20;

    public class_703(double x, double y, double z) {
        box = new class_238(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1);
    }

    public class_238 method_3064() {
        return box;
    }
}
