package net.minecraft;

/** Stand-in for Minecraft's ParticleTypes (class_2398): the types that Overdrive weighs. */
public final class class_2398 {
    /**
     * Each is a bare object with no id, unlike the game's, whose particle types are registered.
     */
    public static final class_2396 field_11242 = new class_2396();
    public static final class_2396 field_11251 = new class_2396();
    public static final class_2396 field_17430 = new class_2396();
    public static final class_2396 field_17431 = new class_2396();
    public static final class_2396 field_11239 = new class_2396();
    public static final class_2396 field_11219 = new class_2396();
    public static final class_2396 field_28803 = new class_2396();
    public static final class_2396 field_11236 = new class_2396();
    public static final class_2396 field_11221 = new class_2396();
    public static final class_2396 field_11203 = new class_2396();
    public static final class_2396 field_11217 = new class_2396();
    public static final class_2396 field_35434 = new class_2396();
    public static final class_2396 field_11205 = new class_2396();
    public static final class_2396 field_11215 = new class_2396();

    private class_2398() {
    }
}
