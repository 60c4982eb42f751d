/*
 * Keeps a ranking of nine slots, numbered 0 to 8, as an array whose position is the priority and
 * whose value is the slot. Every public operation first runs its input through normalize. Each one
 * therefore returns a fresh permutation of all nine slots and never changes the caller's array,
 * even when an index is out of range. place and swap exchange two entries, and move shifts the
 * entries between two positions by one.
 */
package com.zentedex;

import java.util.Arrays;

public final class PriorityOrder {
    public static final int SLOT_COUNT = 9;
    private static final int[] DEFAULT_ORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    private PriorityOrder() {
    }

    public static int[] defaultOrder() {
        return DEFAULT_ORDER.clone();
    }

    /**
     * Keeps the first valid, unused slot at each position from the first nine entries, then fills
     * each gap with the lowest slot not yet used; for example, {3, 3, 12} gives {3, 0, 1, 2, 4, 5,
     * 6, 7, 8}.
     */
    public static int[] normalize(int[] configuredOrder) {
        int[] normalized = new int[SLOT_COUNT];
        Arrays.fill(normalized, -1);
        boolean[] used = new boolean[SLOT_COUNT];

        if (configuredOrder != null) {
            int configuredLength = Math.min(configuredOrder.length, SLOT_COUNT);
            for (int priorityIndex = 0; priorityIndex < configuredLength; priorityIndex++) {
                int slot = configuredOrder[priorityIndex];
                if (isValidIndex(slot) && !used[slot]) {
                    normalized[priorityIndex] = slot;
                    used[slot] = true;
                }
            }
        }

        int nextMissingSlot = 0;
        for (int priorityIndex = 0; priorityIndex < SLOT_COUNT; priorityIndex++) {
            if (normalized[priorityIndex] >= 0) {
                continue;
            }

            // Cannot run past the end, since the gaps still to fill always equal the slots still
            // unused.
            while (used[nextMissingSlot]) {
                nextMissingSlot++;
            }

            normalized[priorityIndex] = nextMissingSlot;
            used[nextMissingSlot] = true;
        }

        return normalized;
    }

    public static int[] effectiveOrder(int[] configuredOrder) {
        return normalize(configuredOrder);
    }

    public static int[] place(int[] order, int slot, int priorityIndex) {
        int[] result = normalize(order);
        if (!isValidIndex(slot) || !isValidIndex(priorityIndex)) {
            return result;
        }

        // Always found, because normalize puts all nine slots in result; the slot's old position
        // receives the entry displaced from priorityIndex.
        int previousPriorityIndex = indexOf(result, slot);
        result[previousPriorityIndex] = result[priorityIndex];
        result[priorityIndex] = slot;
        return result;
    }

    public static int[] swap(int[] order, int firstPriorityIndex, int secondPriorityIndex) {
        int[] result = normalize(order);
        if (!isValidIndex(firstPriorityIndex) || !isValidIndex(secondPriorityIndex)) {
            return result;
        }

        int firstSlot = result[firstPriorityIndex];
        result[firstPriorityIndex] = result[secondPriorityIndex];
        result[secondPriorityIndex] = firstSlot;
        return result;
    }

    public static int[] move(int[] order, int fromPriorityIndex, int toPriorityIndex) {
        int[] result = normalize(order);
        if (!isValidIndex(fromPriorityIndex) || !isValidIndex(toPriorityIndex) || fromPriorityIndex == toPriorityIndex) {
            return result;
        }

        int movedSlot = result[fromPriorityIndex];
        if (fromPriorityIndex < toPriorityIndex) {
            // Moving from 1 to 3 on the default order shifts slots 2 and 3 up one place, and the
            // moved slot 1 then lands at position 3.
            System.arraycopy(result, fromPriorityIndex + 1, result, fromPriorityIndex, toPriorityIndex - fromPriorityIndex);
        } else {
            System.arraycopy(result, toPriorityIndex, result, toPriorityIndex + 1, fromPriorityIndex - toPriorityIndex);
        }

        result[toPriorityIndex] = movedSlot;
        return result;
    }

    private static int indexOf(int[] order, int slot) {
        for (int priorityIndex = 0; priorityIndex < order.length; priorityIndex++) {
            if (order[priorityIndex] == slot) {
                return priorityIndex;
            }
        }

        throw new IllegalStateException("Normalized order does not contain slot " + slot);
    }

    private static boolean isValidIndex(int value) {
        return value >= 0 && value < SLOT_COUNT;
    }
}
