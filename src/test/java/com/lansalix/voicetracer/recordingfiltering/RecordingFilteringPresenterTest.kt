/*
 * Checks the filtering presenter's selection rules through a view that keeps the options last
 * listed and the ids last shown as selected. Taps go through onFilterOptionClick with the option
 * found by id among those listed, so attaching must list the options before any tap.
 */
package com.lansalix.voicetracer.recordingfiltering

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingFilteringPresenterTest {
    private var options: List<RecordingFilterOption> = emptyList()
    private var selected: List<String> = emptyList()
    private val view = object : RecordingFilteringContract.View {
        override fun open() {}
        override fun close() {}
        override fun isOpen() = true
        override fun showFilterOptions(filterOptions: List<RecordingFilterOption>) {
            options = filterOptions
        }
        override fun showFilterOptionsAsSelected(filterOptions: List<RecordingFilterOption>) {
            selected = filterOptions.map { it.id }
        }
    }

    @Test
    fun foldersAndScenesAddUpUntilAllAreChosenDatesReplaceEachOtherAndResetClearsAll() {
        val presenter = RecordingFilteringPresenter(SelectionTracker(), ComponentRegistry.analytics)
        presenter.attachView(view)
        // single() throws if no listed option has the id.
        fun tap(id: String) = presenter.onFilterOptionClick(options.single { it.id == id })

        assertEquals(
            listOf("FOLDER_A", "FOLDER_B", "FOLDER_C", "FOLDER_D", "NOTE", "SPEECH_RECOGNITION", "INTERVIEW", "LECTURE",
                "MUSIC", "MEETING", "CUSTOM", "TODAY", "LAST_WEEK", "LAST_MONTH", "LAST_THREE_MONTHS"),
            options.map { it.id },
        )
        listOf("FOLDER_A", "FOLDER_B", "FOLDER_C", "MEETING", "TODAY").forEach(::tap)
        // Folder, scene and date picks add up, in tap order.
        assertEquals(listOf("FOLDER_A", "FOLDER_B", "FOLDER_C", "MEETING", "TODAY"), selected)
        tap("FOLDER_D") // all four folders are no folder filter
        tap("LAST_WEEK")
        tap("MEETING")
        // MEETING tapped a second time is removed, and LAST_WEEK takes TODAY's place, so only the
        // date is left.
        assertEquals(listOf("LAST_WEEK"), selected)
        tap("FOLDER_B")
        // Reset also clears FOLDER_B, which was picked just before.
        presenter.onResetClick()
        assertEquals(emptyList<String>(), selected)
    }
}
