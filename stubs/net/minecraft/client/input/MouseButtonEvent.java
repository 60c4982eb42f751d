// Stand-in for Minecraft's MouseButtonEvent (not the game's): where, in GUI coordinates, and which button (0 left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
