package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ParticleManager (class_702): live particles, each with the ticks it has left. */
public class class_702 {
    private static final int LIFETIME_TICKS = 20;

    private final Map<class_703, Integer> field_3830 = new HashMap<>();

    public class_703 method_3056(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        class_703 particle = new class_703(x, y, z);
        method_3058(particle);
        return particle;
    }

    public void method_3058(class_703 particle) {
        field_3830.put(particle, LIFETIME_TICKS);
    }

    public void method_3057() {
        field_3830.replaceAll((particle, ticksLeft) -> ticksLeft - 1);
        field_3830.values().removeIf(ticksLeft -> ticksLeft <= 0);
    }
}
