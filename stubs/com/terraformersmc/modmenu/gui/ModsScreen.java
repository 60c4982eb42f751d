// Stand-in for Mod Menu's list of mods (not Mod Menu's): a plain titled screen for a config screen to open over.
package com.terraformersmc.modmenu.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModsScreen extends Screen {
    public ModsScreen() {
        super(Component.literal("Mods"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }
}
