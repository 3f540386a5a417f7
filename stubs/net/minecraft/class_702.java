/*
 * Spawning ignores effect and velocity, unlike Minecraft, whose particle factories use both.
 */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/** Stand-in for Minecraft's ParticleManager (class_702): live particles in groups, one group to a particle class. */
public class class_702 {
    private final Map<Class<?>, Queue<class_703>> field_3830 = new HashMap<>();

    public class_703 method_3056(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        class_703 particle = new class_703(x, y, z);
        method_3058(particle);
        return particle;
    }

    public void method_3058(class_703 particle) {
        field_3830.computeIfAbsent(particle.getClass(), type -> new ArrayDeque<>()).add(particle);
    }

    public void method_3057() {
        field_3830.values().forEach(group -> group.removeIf(particle -> --particle.ticksLeft <= 0));
    }
}
