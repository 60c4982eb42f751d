// Stand-in for Minecraft's GuiGraphicsExtractor (not the game's renderer): instead of drawing, it notes each text,
// item and button where it would stand, and the tooltip, for the example host to print. Fills are not noted.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<Drawn> drawn = new ArrayList<>();
    private String tooltip;

    public record Drawn(int x, int y, String text) {
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public String tooltip() {
        return tooltip;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn(x, y, '"' + text + '"'));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn(x, y, "<" + stack.getHoverName().getString() + ">"));
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void button(int x, int y, Component message, boolean active) {
        drawn.add(new Drawn(x, y, "[" + message.getString() + "]" + (active ? "" : " (inactive)")));
    }

    public void setTooltipForNextFrame(Font font, Component text, int mouseX, int mouseY) {
        tooltip = text.getString();
    }

    /**
     * Where the game shows the item's full tooltip lines, this stub notes only the hover name and
     * count and drops the mouse position.
     */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {
        tooltip = stack.getHoverName().getString() + " (" + stack.getCount() + ")";
    }
}
