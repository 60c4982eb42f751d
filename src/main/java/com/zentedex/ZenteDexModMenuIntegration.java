/*
 * Lets Mod Menu open this mod's settings by supplying the ZenteDexScreen constructor as the screen
 * factory.
 */
package com.zentedex;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ZenteDexModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ZenteDexScreen::new;
    }
}
