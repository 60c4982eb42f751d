/*
 * Runs ZenteDexConfig's load and save on hotbar_priority.json and checks the scan mapping that
 * ZenteDexMod gives the inventory. A file that is not JSON is moved aside and replaced with the
 * standard order, short or bad lists load as a full order, and scan indices past the hotbar pass
 * through unchanged.
 */
package com.zentedex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The config file in the test game directory (target/test-game/config). */
class ZenteDexConfigTest {
    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    private static final Path CONFIG = Path.of("config", "hotbar_priority.json");
    private static final String STANDARD_FILE = "{\"priority\":[0,1,2,3,4,5,6,7,8]}";

    @Test
    void aFileThatIsNotJsonIsKeptBesideItAndTheStandardOrderWrittenInItsPlace() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{not json");
        assertArrayEquals(PriorityOrder.defaultOrder(), ZenteDexConfig.load().getPriority());
        // Whitespace is stripped, so the check does not depend on how the file is formatted.
        assertEquals(STANDARD_FILE, Files.readString(CONFIG).replaceAll("\\s", ""));
        List<Path> broken;
        try (Stream<Path> files = Files.list(CONFIG.getParent())) {
            // Only the prefix is matched, so any suffix after broken- counts.
            broken = files.filter(file -> file.getFileName().toString().startsWith("hotbar_priority.json.broken-")).toList();
        }
        assertEquals(1, broken.size());
        assertEquals("{not json", Files.readString(broken.get(0)));
        // The file is removed so that a later run again finds exactly one.
        Files.delete(broken.get(0));
    }

    @Test
    void savedOrdersReadBackAndBadEntriesLoadAsAFullOrder() throws Exception {
        ZenteDexConfig config = ZenteDexConfig.load();
        config.setPriority(new int[] {5, 4});
        assertTrue(config.save());
        // The saved two-entry order loads back completed, with the missing slots following in
        // ascending order.
        assertArrayEquals(new int[] {5, 4, 0, 1, 2, 3, 6, 7, 8}, ZenteDexConfig.load().getPriority());
        Files.writeString(CONFIG, "{\"priority\":[2,2,11]}");
        // In [2,2,11], the duplicate 2 and the out-of-range 11 are dropped, and the other slots
        // follow 2 in ascending order.
        assertArrayEquals(new int[] {2, 0, 1, 3, 4, 5, 6, 7, 8}, ZenteDexConfig.load().getPriority());
    }

    @Test
    void thePickupScanTriesTheHotbarInThePriorityOrderAndPassesTheOtherSlotsThrough() {
        // {8,7} makes scan positions 0 and 1 try slots 8 and 7 first, then 0 to 6.
        ZenteDexMod.replacePriority(new int[] {8, 7});
        int[] scanned = new int[9];
        for (int scanIndex = 0; scanIndex < 9; scanIndex++) {
            scanned[scanIndex] = ZenteDexMod.mapScanIndex(scanIndex);
        }
        assertArrayEquals(new int[] {8, 7, 0, 1, 2, 3, 4, 5, 6}, scanned);
        assertEquals(9, ZenteDexMod.mapScanIndex(9));
        assertEquals(35, ZenteDexMod.mapScanIndex(35));
        // This puts the standard order back; the next assert checks that 0 maps to 0 again.
        ZenteDexMod.config().reset();
        assertEquals(0, ZenteDexMod.mapScanIndex(0));
    }
}
