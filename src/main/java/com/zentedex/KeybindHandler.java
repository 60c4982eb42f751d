/*
 * Registers a client key binding, by default the H key, in its own category, and checks it at the
 * end of every client tick. Each press opens a new priority screen with no parent screen. register
 * must run before ticks arrive, because the tick handler reads the mapping it stores.
 */
package com.zentedex;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class KeybindHandler {

    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("zentedex", "hotbar_priority"));

    private static KeyMapping openScreenKey;

    private KeybindHandler() {
    }

    public static void register() {
        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.zentedex.open",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_H,
                CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(KeybindHandler::onClientTick);
    }

    private static void onClientTick(Minecraft client) {
        // The loop drains every press queued since the last tick, so a pending click does not
        // carry over to later ticks.
        while (openScreenKey.consumeClick()) {
            client.setScreenAndShow(new ZenteDexScreen(null));
        }
    }
}
