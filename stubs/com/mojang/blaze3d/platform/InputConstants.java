// Stand-in for Minecraft's InputConstants (not the game's): only the input type that the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
