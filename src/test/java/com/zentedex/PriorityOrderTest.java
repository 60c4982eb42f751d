/*
 * Checks PriorityOrder's array operations on the nine-slot hotbar order: completing a partial or
 * bad list, and placing, moving and swapping, where out-of-range indices leave the order
 * unchanged.
 */
package com.zentedex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class PriorityOrderTest {
    private static final int[] STANDARD = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    @Test
    void normalizeKeepsTheFirstOfEachValidSlotAndFillsTheGapsWithTheMissingInOrder() {
        // Trace: the first 4 is kept, and the second 4, the 9 and the -1 are dropped. The missing
        // 0, 1, 2, 3, 5, 6, 7, 8 then follow in ascending order.
        assertArrayEquals(new int[] {4, 0, 1, 2, 3, 5, 6, 7, 8}, PriorityOrder.normalize(new int[] {4, 4, 9, -1}));
        assertArrayEquals(new int[] {8, 7, 6, 5, 4, 3, 2, 1, 0}, PriorityOrder.normalize(new int[] {8, 7, 6, 5, 4, 3, 2, 1, 0, 5}));
        assertArrayEquals(STANDARD, PriorityOrder.normalize(null));
    }

    @Test
    void placeSwapsTheSlotWithTheOneAtThePositionAndIgnoresIndicesOutOfRange() {
        // Slot 7 goes to position 1, and slot 1, which held that position, takes position 7.
        assertArrayEquals(new int[] {0, 7, 2, 3, 4, 5, 6, 1, 8}, PriorityOrder.place(STANDARD, 7, 1));
        assertArrayEquals(STANDARD, PriorityOrder.place(STANDARD, 9, 1));
        assertArrayEquals(STANDARD, PriorityOrder.place(STANDARD, 1, -1));
    }

    @Test
    void moveShiftsThePositionsBetweenInEitherDirection() {
        // Moving position 1 to 3 shifts slots 2 and 3 one step earlier; moving 3 to 1 shifts 1 and
        // 2 one step later.
        assertArrayEquals(new int[] {0, 2, 3, 1, 4, 5, 6, 7, 8}, PriorityOrder.move(STANDARD, 1, 3));
        assertArrayEquals(new int[] {0, 3, 1, 2, 4, 5, 6, 7, 8}, PriorityOrder.move(STANDARD, 3, 1));
        assertArrayEquals(STANDARD, PriorityOrder.move(STANDARD, 8, 9));
    }

    @Test
    void swapExchangesTwoPositionsOfANormalizedOrder() {
        assertArrayEquals(new int[] {8, 1, 2, 3, 4, 5, 6, 7, 0}, PriorityOrder.swap(STANDARD, 0, 8));
        assertArrayEquals(new int[] {1, 0, 2, 3, 4, 5, 6, 7, 8}, PriorityOrder.swap(new int[] {0, 0}, 0, 1));
    }
}
