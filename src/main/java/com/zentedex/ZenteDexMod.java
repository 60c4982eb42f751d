/*
 * Client entry point that loads the config and registers keybinds once. Static helpers let other
 * code read and change it, and they load it lazily if called before initialization.
 */
package com.zentedex;

import net.fabricmc.api.ClientModInitializer;

public class ZenteDexMod implements ClientModInitializer {
    public static final String MOD_ID = "zentedex";

    private static ZenteDexConfig config;

    @Override
    public void onInitializeClient() {
        config = ZenteDexConfig.load();
        KeybindHandler.register();
    }

    public static ZenteDexConfig config() {
        if (config == null) {
            config = ZenteDexConfig.load();
        }
        return config;
    }

    public static void replacePriority(int[] priority) {
        config().setPriority(priority);
    }

    public static int mapScanIndex(int scanIndex) {
        return config().slotForScanIndex(scanIndex);
    }
}
