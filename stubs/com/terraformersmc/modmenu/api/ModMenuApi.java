package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's ModMenuApi: the modmenu entrypoint hands out a config screen factory. */
public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
