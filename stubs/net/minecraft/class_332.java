package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext (class_332): records the text drawn on it, in order. */
public class class_332 {
    public final List<String> drawnText = new ArrayList<>();

    /**
     * Only records the text; Minecraft draws it.
     */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawnText.add(text.toString());
    }
}
