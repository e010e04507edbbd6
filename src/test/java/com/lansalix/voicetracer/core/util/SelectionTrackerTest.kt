/*
 * Checks SelectionTracker's per-type modes: inverting multiple over a known set, plain multiple,
 * single, and single-required. It also covers the selected count, the change listener, and
 * clearing.
 */
package com.lansalix.voicetracer.core.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionTrackerTest {
    @Test
    fun anInvertingSelectionEmptiesWhenTheLastUnselectedItemIsPicked() {
        val tracker = SelectionTracker()
        // Inverting over A, B and C means picking the last unselected item empties the selection
        // instead of selecting all three.
        tracker.trackInvertingMultiple("Folder", setOf("A", "B", "C"))
        var changes = 0
        tracker.addListener { changes++ }

        assertTrue(tracker.toggle("Folder", "A"))
        assertTrue(tracker.toggle("Folder", "B"))
        assertEquals(2, tracker.selectedCount)
        // Selecting C would leave nothing unselected, so toggle returns false and the count drops
        // to zero.
        assertFalse(tracker.toggle("Folder", "C"))
        assertEquals(0, tracker.selectedCount)
        // From empty, C is selected again, and toggling it once more deselects it.
        assertTrue(tracker.toggle("Folder", "C"))
        assertFalse(tracker.toggle("Folder", "C"))
        assertFalse(tracker.isSelected("C"))
        // Five toggles give five listener calls, including the toggle that empties the selection.
        assertEquals(5, changes)
    }

    @Test
    fun eachTypeKeepsItsOwnModeAndClearingKeepsTheModes() {
        val tracker = SelectionTracker()
        tracker.trackMultiple("Recording")
        tracker.trackSingle("Date")
        tracker.trackSingleRequired("Speed")

        tracker.toggle("Recording", "r1")
        tracker.toggle("Recording", "r2")
        tracker.toggle("Date", "TODAY")
        // In single mode, selecting LAST_WEEK replaces TODAY.
        assertTrue(tracker.toggle("Date", "LAST_WEEK"))
        tracker.toggle("Speed", "1x")
        // In single-required mode, toggling the selected 1x leaves it selected.
        assertTrue(tracker.toggle("Speed", "1x"))
        assertEquals(listOf(true, true, false, true, true), listOf("r1", "r2", "TODAY", "LAST_WEEK", "1x").map(tracker::isSelected))
        assertFalse(tracker.toggle("Date", "LAST_WEEK"))
        // An untracked type selects nothing.
        assertFalse(tracker.toggle("Unknown", "x"))
        // r1, r2 and 1x remain; the deselected date no longer counts.
        assertEquals(3, tracker.selectedCount)

        // Clearing empties every selection but keeps each type's mode, so the toggles after it
        // select again.
        tracker.clearSelection()
        assertEquals(0, tracker.selectedCount)
        assertTrue(tracker.toggle("Recording", "r1"))
        assertTrue(tracker.toggle("Date", "TODAY"))
    }
}
