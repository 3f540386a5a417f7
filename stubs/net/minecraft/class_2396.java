package net.minecraft;

/** Stand-in for Minecraft's ParticleType (class_2396); a simple type is its own effect. */
public class class_2396 implements class_2394 {
    @Override
    public class_2396 method_10295() {
        return this;
    }
}
