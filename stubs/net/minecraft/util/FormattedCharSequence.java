// Stand-in for Minecraft's FormattedCharSequence (not the game's): one line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
