package net.minecraft;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310): the client singleton with the parts that Overdrive reads.
 * Not the game; whoever plays the game (the launch example, a test) fills its player and world.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1657 field_1724;
    public class_638 field_1687;
    public class_315 field_1690 = new class_315();
    public class_329 field_1705 = new class_329();
    public class_757 field_1773 = new class_757();
    public class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_9779 renderTickCounter = new class_9779();
    private final class_340 debugHud = new class_340();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public class_340 method_53526() {
        return debugHud;
    }
}
