package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: the stand-in game already routes presses to every binding it made. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * Returns the binding without registering it; Fabric API's helper adds it to the game's key
     * bindings.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        return binding;
    }
}
