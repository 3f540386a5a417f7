/*
 * Gives Mod Menu a factory that hands its screen argument to OverdriveConfigScreen.create.
 */
package com.galraria.overdrive.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.galraria.overdrive.ui.OverdriveConfigScreen;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return OverdriveConfigScreen::create;
    }
}
