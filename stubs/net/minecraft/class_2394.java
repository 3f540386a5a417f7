package net.minecraft;

/** Stand-in for Minecraft's ParticleEffect (class_2394): knows its particle type. */
public interface class_2394 {
    class_2396 method_10295();
}
