// Stand-in for Minecraft's client (not the game): the player, the screen shown, the GUI size and the font;
// a client tick here only runs Fabric API's end-of-tick listeners. The example host drives it.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public LocalPlayer player = new LocalPlayer();
    public Screen screen;
    public int guiWidth = 427;
    public int guiHeight = 240;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The old screen's removed() is not called, unlike the game.
     */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(guiWidth, guiHeight);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }
}
