package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's KeyBinding (class_304): a key code and the presses not yet consumed.
 * The game hands a key press to every binding on that key ({@link #onKeyPressed}).
 */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private int timesPressed;

    /**
     * Drops translation key, type and category, which Minecraft's binding keeps.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
        ALL.add(this);
    }

    public static void onKeyPressed(int code) {
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Stand-in for KeyBinding.Category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
