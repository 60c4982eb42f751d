// Stand-in for Minecraft's KeyEvent (not the game's): the GLFW code of the key pressed.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
