/*
 * Drives the mod through the example host the way a player would, sending key, click, drag, move,
 * give and modmenu commands and then reading what the screen draws. Slots are located from the
 * drawn position of their row's heading plus a fixed pitch, and buttons from their bracketed
 * label. Expected texts are built through Component.translatable from the same keys rather than
 * written out. All tests share one host, started once after the config file is deleted. Before
 * each test, the screen is closed and the standard order is put in effect and saved.
 */
package com.zentedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Collectors;

import com.terraformersmc.modmenu.gui.ModsScreen;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The jobs of shared/jobs.md, run through the example host as a player runs them (default 427x240 GUI). */
class ZenteDexJobsTest {
    /**
     * A slot's centre is heading.x + index * 29 + 12, so index 8 lands 244 pixels right of the
     * heading.
     */
    private static final int SLOT_PITCH = 29; // 24-pixel slots, 5 pixels apart, at the default GUI size
    private static final String HOTBAR = "screen.zentedex.hotbar";
    private static final String PRIORITY = "screen.zentedex.priority";
    private static final Path CONFIG = Path.of("config", "hotbar_priority.json");
    /**
     * One host serves every test, so the mod's client entrypoint runs once; the tests'
     * mappings().get(0) relies on the mod's key being the first one registered.
     */
    private static Main host;
    /**
     * The file as start-up left it, read before any test saves over it.
     */
    private static String configAtStart;
    private final Minecraft minecraft = Minecraft.getInstance();

    @BeforeAll
    static void startTheGame() throws Exception {
        // Deleting the file first means configAtStart shows what start-up writes by itself.
        Files.deleteIfExists(CONFIG);
        host = new Main(427, 240);
        configAtStart = Files.readString(CONFIG);
    }

    @BeforeEach
    void inGameWithTheStandardOrderSaved() {
        // With no screen open, the next "key H" goes to the key mappings and a tick instead of to
        // a screen's keyPressed.
        minecraft.setScreenAndShow(null);
        ZenteDexMod.replacePriority(PriorityOrder.defaultOrder());
        // Each test then starts from 1 to 9 both in effect and on file; a failed save fails the
        // test here.
        assertTrue(ZenteDexMod.config().save());
    }

    @Test
    void startWritesTheStandardOrderAndRegistersHInTheModsCategory() {
        assertEquals("{\"priority\":[0,1,2,3,4,5,6,7,8]}", configAtStart.replaceAll("\\s", ""));
        KeyMapping open = KeyMappingHelper.mappings().get(0);
        assertEquals("key.zentedex.open", open.getName());
        assertEquals(GLFW.GLFW_KEY_H, open.getKey());
        assertEquals(Identifier.fromNamespaceAndPath(ZenteDexMod.MOD_ID, "hotbar_priority"), open.getCategory().id());
    }

    @Test
    void hOpensTheScreenOnAClientTickAndEscapeWithoutChangesReturnsToTheGame() {
        // The host clicks the matching mapping and then runs a tick, so the screen can only appear
        // through the end-of-tick listener.
        host.run("key H");
        assertInstanceOf(ZenteDexScreen.class, minecraft.screen);
        host.run("key ESCAPE");
        assertNull(minecraft.screen);
    }

    @Test
    void modMenuOpensTheScreenOverItsListAndLeavingReturnsThere() {
        // The host shows ModsScreen first and then the factory's screen with ModsScreen as its
        // parent, so cancel must return to that parent.
        host.run("modmenu");
        assertInstanceOf(ZenteDexScreen.class, minecraft.screen);
        press("screen.zentedex.button.cancel");
        assertInstanceOf(ModsScreen.class, minecraft.screen);
    }

    @Test
    void theScreenShowsItsRowsButtonsStatusAndTooltips() {
        // Puts 12 stone in hotbar slot 2; the finally block overwrites it with a zero-count air
        // stack.
        host.run("give 2 stone 12");
        try {
            host.run("key H");
            host.run("key 2");
            String screen = host.describe();
            for (String key : new String[] {"screen.zentedex.title", "screen.zentedex.button.save_close",
                    "screen.zentedex.status.choose_priority.compact"}) {
                assertTrue(screen.contains(text(key, 2)), key);
            }
            // Item slots draw <name> and their count as separate entries, so slot 2 reads "<stone>
            // 12" in both rows.
            assertEquals("1 <stone> 12 3 4 5 6 7 8 9", shownRow(HOTBAR));
            assertEquals("1 <stone> 12 3 4 5 6 7 8 9", shownRow(PRIORITY));
            // Hovering uses the stored mouse position, and render() draws again to read the
            // tooltip; hotbar slot 1 is empty, and priority position 1 holds the stone.
            host.run("move " + slot(HOTBAR, 0));
            assertEquals(text("screen.zentedex.tooltip.empty_slot", 1), host.render().tooltip());
            host.run("move " + slot(PRIORITY, 1));
            assertEquals("stone (12)", host.render().tooltip());
        } finally {
            host.run("give 2 air 0");
        }
    }

    @Test
    void everyTextTheScreenAndTheKeyShowComesFromTheLanguageFile() {
        KeyMapping open = KeyMappingHelper.mappings().get(0);
        // An untranslated key would show as the key itself, so any "zentedex." in the text means a
        // missing entry in the language file.
        assertFalse((text(open.getName()) + open.getCategory().label()).contains("zentedex."));
        try {
            for (int[] size : new int[][] {{427, 240}, {200, 180}}) {
                // This works because setScreenAndShow initialises the screen with the client's
                // current GUI size.
                minecraft.guiWidth = size[0];
                minecraft.guiHeight = size[1];
                host.run("key H");
                for (String command : new String[] {"move " + slot(HOTBAR, 0), "key 3", "key RIGHT", "key ESCAPE"}) {
                    host.run(command);
                    String screen = host.describe();
                    assertFalse(screen.contains("zentedex."), size[0] + "x" + size[1] + " after " + command + ":\n" + screen);
                }
                // Closing the screen lets the next "key H" open it again at the new size.
                minecraft.setScreenAndShow(null);
            }
        } finally {
            // The default size is restored in finally, so a failure here does not leave later
            // tests at 200x180.
            minecraft.guiWidth = 427;
            minecraft.guiHeight = 240;
        }
    }

    @Test
    void aSelectedHotbarSlotTakesTheClickedPositionAndTheSlotThereTakesItsOld() {
        host.run("key H");
        // Key 3 selects hotbar slot 3, and clicking position 0 puts it there; slot 1, which held
        // that position, takes slot 3's old one, giving 3 2 1.
        host.run("key 3");
        host.run("click " + slot(PRIORITY, 0));
        assertEquals("3 2 1 4 5 6 7 8 9", shownRow(PRIORITY));
        host.run("click " + slot(HOTBAR, 8));
        host.run("click " + slot(PRIORITY, 1));
        // Slot 9 is placed at position 1, and slot 2 moves to position 8, where 9 was.
        assertEquals("3 9 1 4 5 6 7 8 2", shownRow(PRIORITY));
    }

    @Test
    void earlierLaterAndTheArrowKeysMoveTheSelectedPositionOneStep() {
        host.run("key H");
        // Clicking position 0 selects it (slot 1), and RIGHT then moves it one step later.
        host.run("click " + slot(PRIORITY, 0));
        host.run("key RIGHT");
        assertEquals("2 1 3 4 5 6 7 8 9", shownRow(PRIORITY));
        press("screen.zentedex.button.later");
        assertEquals("2 3 1 4 5 6 7 8 9", shownRow(PRIORITY));
        host.run("key LEFT");
        press("screen.zentedex.button.earlier");
        assertEquals("1 2 3 4 5 6 7 8 9", shownRow(PRIORITY));
        // Slot 1 is back at position 0, where earlier has no step left, so the button is drawn
        // with "(inactive)".
        assertTrue(host.describe().contains("[" + text("screen.zentedex.button.earlier") + "] (inactive)"));
    }

    @Test
    void aSlotDraggedFromEitherRowIsPlacedAndStandardRestoresTheOrder() {
        host.run("key H");
        // A drag from the hotbar places the slot the same way a click does: slot 1 takes slot 9's
        // old last position.
        host.run("drag " + slot(HOTBAR, 8) + " " + slot(PRIORITY, 0));
        assertEquals("9 2 3 4 5 6 7 8 1", shownRow(PRIORITY));
        // Dragging within the row from position 8 (slot 1) to position 1 exchanges slot 1 with
        // slot 2.
        host.run("drag " + slot(PRIORITY, 8) + " " + slot(PRIORITY, 1));
        assertEquals("9 1 3 4 5 6 7 8 2", shownRow(PRIORITY));
        press("screen.zentedex.button.standard");
        assertEquals("1 2 3 4 5 6 7 8 9", shownRow(PRIORITY));
    }

    @Test
    void saveAndCloseWritesTheOrderPutsItInEffectAndReturns() throws Exception {
        putSlotThreeFirst();
        press("screen.zentedex.button.save_close");
        assertNull(minecraft.screen);
        // Position 0 holds slot index 2, both on file and in effect, so the first empty-slot check
        // now tries hotbar slot 3.
        assertEquals("{\"priority\":[2,1,0,3,4,5,6,7,8]}", Files.readString(CONFIG).replaceAll("\\s", ""));
        assertEquals(2, ZenteDexMod.mapScanIndex(0));
    }

    @Test
    void aSaveThatCannotWriteShowsTheErrorAndKeepsTheOldOrder() throws Exception {
        Files.delete(CONFIG);
        // A directory at the config path, kept non-empty by a child, makes the write fail. The
        // finally block deletes the child before the directory, since a non-empty directory cannot
        // be deleted.
        Files.createDirectories(CONFIG.resolve("in-the-way"));
        try {
            putSlotThreeFirst();
            press("screen.zentedex.button.save_close");
            assertInstanceOf(ZenteDexScreen.class, minecraft.screen);
            assertTrue(host.describe().contains(text("screen.zentedex.status.save_failed.compact")));
            // The order in effect is still standard, so scan position 0 maps to slot 0.
            assertEquals(0, ZenteDexMod.mapScanIndex(0));
        } finally {
            Files.delete(CONFIG.resolve("in-the-way"));
            Files.delete(CONFIG);
        }
    }

    @Test
    void cancelDropsTheChangesAndReturns() {
        putSlotThreeFirst();
        press("screen.zentedex.button.cancel");
        assertNull(minecraft.screen);
        host.run("key H");
        // Reopening shows the saved standard order, not the cancelled change.
        assertEquals("1 2 3 4 5 6 7 8 9", shownRow(PRIORITY));
    }

    @Test
    void escapeWithUnsavedChangesWarnsAndStays() {
        putSlotThreeFirst();
        // With unsaved changes, ESCAPE stays on the screen and shows a warning instead of closing.
        host.run("key ESCAPE");
        assertInstanceOf(ZenteDexScreen.class, minecraft.screen);
        assertTrue(host.describe().contains(text("screen.zentedex.status.unsaved.compact")));
    }

    private void putSlotThreeFirst() {
        host.run("key H");
        host.run("key 3");
        host.run("click " + slot(PRIORITY, 0));
    }

    private static String text(String key, Object... arguments) {
        // Expectations are resolved through the same translation the screen uses, so they follow
        // the language file.
        return Component.translatable(key, arguments).getString();
    }

    private static Drawn drawn(String start) {
        // Returns the first drawn entry whose text starts with start; buttons are drawn as [label]
        // and headings in quotes.
        return host.render().drawn().stream().filter(drawn -> drawn.text().startsWith(start)).findFirst()
                .orElseThrow(() -> new AssertionError(start + " is not shown"));
    }

    private static void press(String buttonKey) {
        Drawn button = drawn("[" + text(buttonKey) + "]");
        // The click lands 5 pixels in from the label's top-left corner, inside the button.
        host.run("click " + (button.x() + 5) + " " + (button.y() + 5));
    }

    /** "X Y" of the middle of a slot in the row under the heading. */
    private static String slot(String headingKey, int index) {
        Drawn heading = drawn('"' + text(headingKey) + '"');
        // The row starts 11 pixels below the heading, and +12 reaches the middle of a 24-pixel
        // slot.
        return (heading.x() + index * SLOT_PITCH + 12) + " " + (heading.y() + 11 + 12);
    }

    /** What the slots of the row under the heading show, left to right. */
    private static String shownRow(String headingKey) {
        // Everything drawn in the row's 24-pixel band is read left to right with quotes removed,
        // so empty slots give their number and items give <name> and count.
        int rowY = drawn('"' + text(headingKey) + '"').y() + 11;
        return host.render().drawn().stream()
                .filter(drawn -> drawn.y() >= rowY && drawn.y() < rowY + 24)
                .sorted(Comparator.comparingInt(Drawn::x))
                .map(drawn -> drawn.text().replace("\"", ""))
                .collect(Collectors.joining(" "));
    }
}
