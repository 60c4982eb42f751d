// Stand-in for Mod Menu's ConfigScreenFactory (not Mod Menu's): makes a mod's config screen over Mod Menu's.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
