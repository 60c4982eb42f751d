// The example host: a stand-in for Minecraft started by Fabric Loader with Mod Menu (not the game, the loader or
// Mod Menu). It reads the mod's fabric.mod.json, starts its client entrypoint, keeps its modmenu entrypoint for
// Mod Menu's config button, then runs commands from standard input, one a line, and after each prints what the
// screen draws, row by row (y, then x and the text, [button], <item>), and its tooltip:
//   key NAME                 H, 1-9, LEFT, RIGHT, ESCAPE: to the screen, or with none to the key mappings and a tick
//   click X Y | drag X1 Y1 X2 Y2 | move X Y    the left mouse button, in GUI coordinates
//   give SLOT ITEM [COUNT]   an item stack into hotbar slot 1-9
//   modmenu                  Mod Menu's config button for the mod, over Mod Menu's list of mods
// Arguments: the GUI width and height (427 240). The game directory is the working directory.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.terraformersmc.modmenu.gui.ModsScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ModMenuApi modMenu;
    private int mouseX = -1;
    private int mouseY = -1;

    public Main(int width, int height) throws ReflectiveOperationException, IOException {
        minecraft.guiWidth = width;
        minecraft.guiHeight = height;
        JsonObject mod;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Language.load(mod.get("id").getAsString());
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0));
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main(args.length > 0 ? Integer.parseInt(args[0]) : 427, args.length > 1 ? Integer.parseInt(args[1]) : 240);
        for (KeyMapping mapping : KeyMappingHelper.mappings()) {
            System.out.println("key " + (char) mapping.getKey() + ": " + Component.translatable(mapping.getName())
                    + " (" + mapping.getCategory().label() + ")");
        }
        System.out.print(host.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            try {
                host.run(line);
                System.out.print(host.describe());
            } catch (RuntimeException badCommand) {
                System.out.println("? " + line.trim() + ": " + badCommand.getMessage());
            }
        }
    }

    public void run(String command) {
        String[] words = command.trim().split("\\s+");
        switch (words[0]) {
            case "key" -> key(keyCode(words[1]));
            case "click" -> {
                press(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                release();
            }
            case "drag" -> {
                press(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                dragTo(Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                release();
            }
            case "move" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
            }
            case "give" -> minecraft.player.getInventory().setItem(Integer.parseInt(words[1]) - 1,
                    new ItemStack(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "modmenu" -> {
                ModsScreen mods = new ModsScreen();
                minecraft.setScreenAndShow(mods);
                minecraft.setScreenAndShow(modMenu.getModConfigScreenFactory().create(mods));
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(context, mouseX, mouseY, 0);
        return context;
    }

    public String describe() {
        if (minecraft.screen == null) {
            return "(no screen: in game)\n";
        }
        GuiGraphicsExtractor context = render();
        Map<Integer, List<GuiGraphicsExtractor.Drawn>> rows = new TreeMap<>();
        for (GuiGraphicsExtractor.Drawn drawn : context.drawn()) {
            rows.computeIfAbsent(drawn.y(), y -> new ArrayList<>()).add(drawn);
        }
        StringBuilder out = new StringBuilder("== " + minecraft.screen.getClass().getSimpleName() + " ==\n");
        rows.forEach((y, row) -> {
            row.sort(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::x));
            out.append(String.format(Locale.ROOT, "y=%-4d", y));
            row.forEach(drawn -> out.append(" x=").append(drawn.x()).append(' ').append(drawn.text()));
            out.append('\n');
        });
        if (context.tooltip() != null) {
            out.append("tooltip at ").append(mouseX).append(',').append(mouseY).append(": ").append(context.tooltip()).append('\n');
        }
        return out.toString();
    }

    private void key(int code) {
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(new KeyEvent(code));
            return;
        }
        for (KeyMapping mapping : KeyMappingHelper.mappings()) {
            if (mapping.getKey() == code) {
                mapping.click();
            }
        }
        minecraft.tick();
    }

    private void press(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (minecraft.screen != null) {
            minecraft.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        }
    }

    private void dragTo(int x, int y) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseDragged(new MouseButtonEvent(x, y, 0), x - mouseX, y - mouseY);
        }
        mouseX = x;
        mouseY = y;
    }

    private void release() {
        if (minecraft.screen != null) {
            minecraft.screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, 0));
        }
    }

    private static int keyCode(String name) {
        return switch (name.toUpperCase(Locale.ROOT)) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            default -> {
                if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) {
                    yield Character.toUpperCase(name.charAt(0)); // GLFW gives letters and digits their ASCII codes
                }
                throw new IllegalArgumentException("unknown key " + name);
            }
        };
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
