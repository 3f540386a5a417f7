package net.minecraft;

/** Stand-in for Minecraft's Screen (class_437): a titled screen. */
public class class_437 {
    private final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + title + "\"";
    }
}
