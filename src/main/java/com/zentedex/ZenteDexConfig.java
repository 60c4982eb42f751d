/*
 * Keeps the hotbar priority array in a pretty-printed JSON file in the loader's config directory,
 * together with a derived effective order that remaps scan indices. Public accessors and file
 * operations all synchronize on one static monitor, and file access also takes an OS lock on a
 * sibling ".lock" file. load parses under that lock, writes defaults when the file is missing, and
 * backs up unparseable bytes before overwriting them. If locking fails, it falls back to a parse
 * that never writes. Saves write a temp file next to the target and then move it over the target.
 */
package com.zentedex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

public class ZenteDexConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Object CONFIG_LOCK = new Object();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("hotbar_priority.json");
    private static final Path LOCK_PATH = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".lock");

    private int[] priority = PriorityOrder.defaultOrder();

    /**
     * This is derived from priority and is never serialized; each path that changes priority calls
     * normalize, so the two stay in step.
     */
    private transient int[] effectivePriority = PriorityOrder.effectiveOrder(this.priority);

    public static ZenteDexConfig load() {
        synchronized (CONFIG_LOCK) {
            // Defaults are built first so that every failure path has an object to return.
            ZenteDexConfig defaults = new ZenteDexConfig();
            try (FileChannel lockChannel = openLockChannel();
                 FileLock ignored = lockChannel.lock()) {
                return loadLocked(defaults);
            } catch (IOException | RuntimeException e) {
                // This also catches unchecked exceptions escaping loadLocked, and falls back to an
                // unlocked read that never touches the file.
                return loadReadOnly(defaults);
            }
        }
    }

    private static ZenteDexConfig loadLocked(ZenteDexConfig defaults) {
        byte[] rawConfig;
        try {
            rawConfig = Files.readAllBytes(CONFIG_PATH);
        } catch (NoSuchFileException missing) {
            // replaceExisting is false, so a file created in the meantime is not overwritten; a
            // failed save is ignored and the defaults are still returned.
            defaults.saveLocked(false);
            return defaults;
        } catch (IOException e) {
            // Other read errors leave the file untouched and do not write defaults.
            return defaults;
        }

        try {
            return parseConfig(rawConfig);
        } catch (CharacterCodingException | RuntimeException parseFailure) {
            // Defaults replace the broken file only after its bytes have been copied aside, so
            // unreadable content is never lost.
            if (backupBrokenConfigLocked(rawConfig)) {
                defaults.saveLocked(true);
            }
            return defaults;
        }
    }

    private static ZenteDexConfig loadReadOnly(ZenteDexConfig defaults) {
        try {
            return parseConfig(Files.readAllBytes(CONFIG_PATH));
        } catch (IOException | RuntimeException e) {
            return defaults;
        }
    }

    private static ZenteDexConfig parseConfig(byte[] rawConfig) throws CharacterCodingException {
        // A fresh decoder reports malformed input instead of substituting characters, so invalid
        // UTF-8 throws CharacterCodingException and is treated as a broken file.
        String json = StandardCharsets.UTF_8.newDecoder()
                .decode(ByteBuffer.wrap(rawConfig))
                .toString();
        ZenteDexConfig loaded = GSON.fromJson(json, ZenteDexConfig.class);
        // Gson returns null for empty or whitespace-only input and for a literal JSON null.
        if (loaded == null) {
            throw new JsonParseException("Expected a JSON object for the hotbar priority config");
        }
        // Gson sets fields directly, so effectivePriority must be rebuilt from the loaded array.
        loaded.normalize();
        return loaded;
    }

    public boolean save() {
        synchronized (CONFIG_LOCK) {
            try (FileChannel lockChannel = openLockChannel();
                 FileLock ignored = lockChannel.lock()) {
                return saveLocked(true);
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
    }

    private boolean saveLocked(boolean replaceExisting) {
        Path tempPath = null;
        try {
            // Normalizing first means the file always holds the normalized array.
            normalize();
            Path parent = CONFIG_PATH.getParent();
            Files.createDirectories(parent);
            // The temp file sits in the target directory so that the final move stays on one file
            // store and can be atomic.
            tempPath = Files.createTempFile(parent, CONFIG_PATH.getFileName().toString(), ".tmp");
            try (Writer writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
            moveIntoPlace(tempPath, replaceExisting);
            // The reference is cleared after a successful move, so the finally block only deletes
            // temp files left by a failure.
            tempPath = null;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            deleteIfPresent(tempPath);
        }
    }

    public int[] getPriority() {
        synchronized (CONFIG_LOCK) {
            // Callers get a copy and cannot change the mapping without going through setPriority.
            return priority.clone();
        }
    }

    public void setPriority(int[] priority) {
        synchronized (CONFIG_LOCK) {
            // The input is copied so later edits to the caller's array cannot bypass normalize;
            // null is handed on to normalize as is.
            this.priority = priority == null ? null : priority.clone();
            normalize();
        }
    }

    public void reset() {
        synchronized (CONFIG_LOCK) {
            priority = PriorityOrder.defaultOrder();
            normalize();
        }
    }

    public int slotForScanIndex(int scanIndex) {
        synchronized (CONFIG_LOCK) {
            // Only the nine hotbar slots are remapped.
            if (scanIndex < 0 || scanIndex >= PriorityOrder.SLOT_COUNT) {
                // For example, -1 or any index at or above SLOT_COUNT comes back unchanged.
                return scanIndex;
            }
            return effectivePriority[scanIndex];
        }
    }

    /**
     * Callers must hold CONFIG_LOCK or be the only holder of the instance, as in load.
     */
    private void normalize() {
        priority = PriorityOrder.normalize(priority);
        effectivePriority = PriorityOrder.effectiveOrder(priority);
    }

    private static FileChannel openLockChannel() throws IOException {
        Files.createDirectories(CONFIG_PATH.getParent());
        // A separate lock file stays in place while the config itself is replaced by moves.
        return FileChannel.open(LOCK_PATH, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
    }

    private static boolean backupBrokenConfigLocked(byte[] rawConfig) {
        long timestamp = System.currentTimeMillis();
        // CREATE_NEW never overwrites an earlier backup: ".broken-<millis>" is tried first, then
        // "-1", "-2" and so on until a name is free.
        for (long collision = 0; ; collision++) {
            String suffix = collision == 0 ? "" : "-" + collision;
            Path backupPath = CONFIG_PATH.resolveSibling(CONFIG_PATH.getFileName() + ".broken-" + timestamp + suffix);
            try {
                Files.write(backupPath, rawConfig, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
                return true;
            } catch (FileAlreadyExistsException ignored) {
                // A previous recovery backup with the same timestamp already exists.
            } catch (IOException | RuntimeException e) {
                // Any other failure returns false, so load keeps the broken file instead of
                // overwriting it.
                return false;
            }
        }
    }

    private static void moveIntoPlace(Path tempPath, boolean replaceExisting) throws IOException {
        if (!replaceExisting) {
            // Without REPLACE_EXISTING, this throws if the target appeared meanwhile, and
            // saveLocked reports false.
            Files.move(tempPath, CONFIG_PATH);
            return;
        }
        try {
            Files.move(tempPath, CONFIG_PATH, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException unsupported) {
            // Falls back to a plain replacing move on file systems without atomic moves.
            Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void deleteIfPresent(Path path) {
        if (path == null) {
            return;
        }
        try {
            // Cleanup is best effort; the save result has already been decided.
            Files.deleteIfExists(path);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public String toString() {
        synchronized (CONFIG_LOCK) {
            return "ZenteDexConfig{priority=" + Arrays.toString(priority) + "}";
        }
    }
}
