/*
 * Drives the filter backdrop on the full list plus a recording made just now on the device. Tokens
 * of one group widen the list, a token from a second group narrows it, and Reset brings back all
 * five. A date and scene pair that matches nothing shows the filtered empty message. After
 * collapsing, the badge on the filter item counts the two chosen tokens. The last steps close the
 * panel and at once reopen it, then check it is still shown after the close's delay.
 */
package com.lansalix.voicetracer.recordinglist

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.view.BadgedIconView
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingFilterTest {
    @Test
    fun filterTokensNarrowTheListWithinAndAcrossGroupsAndTheBadgeCountsThem() {
        StandIns.start()
        val today = recordOnDevice() // folder C, Interview
        val list = launchToFullList()

        filterItem(list).performClick()
        tap(list, "A")
        tap(list, "C")
        // Folders A and C are ORed: today's recording, which is in C, plus C and A, newest first.
        waitFor("folders A or C") { list.shownPaths() == listOf(today, C, A) }
        tap(list, list.getString(R.string.recording_scene_interview))
        // Interview is ANDed with the folders, so only today's recording is both in A or C and an
        // Interview.
        waitFor("folders A or C, and Interview") { list.shownPaths() == listOf(today) }
        list.findViewById<View>(R.id.recordingFilteringReset).performClick()
        waitFor("every recording after Reset") { list.shownPaths() == listOf(today, D, C, B, A) }

        tap(list, list.getString(R.string.recording_filtering_date_today))
        waitFor("today's recording") { list.shownPaths() == listOf(today) }
        tap(list, list.getString(R.string.recording_scene_meeting))
        val empty = list.findViewById<TextView>(R.id.recordingEmptyMessage)
        waitFor("the filtered-empty view") {
            list.shownPaths().isEmpty() && empty.visibility == View.VISIBLE &&
                empty.text == list.getString(R.string.recording_list_empty_message_filtered)
        }

        list.findViewById<View>(R.id.recordingFilteringCollapse).performClick()
        waitFor("the badge") { badge(list)?.visibility == View.VISIBLE }
        // The badge counts the selected tokens, here Today and Meeting, chosen after Reset.
        assertEquals("2", badge(list)!!.text)

        // Closed and at once opened again: the panel stays shown after the close's delayed hide.
        filterItem(list).performClick()
        list.findViewById<View>(R.id.recordingFilteringCollapse).performClick()
        filterItem(list).performClick()
        runFor(500)
        assertTrue(list.findViewById<View>(R.id.recordingFilteringRecyclerView).isShown)
    }

    private fun filterItem(list: Activity): BadgedIconView {
        var item: BadgedIconView? = null
        waitFor("the filter item") { item = filterItemOrNull(list); item != null }
        return item!!
    }

    /**
     * Returns null until the toolbar menu holds the filter item, which is why filterItem polls for
     * it.
     */
    private fun filterItemOrNull(list: Activity) =
        list.findViewById<Toolbar>(R.id.appBar).menu.findItem(R.id.action_filter)?.actionView as BadgedIconView?

    private fun badge(list: Activity) = filterItemOrNull(list)?.findViewById<TextView>(R.id.badgedIconViewBadge)

    /** Taps the filter token with [title] in the open backdrop, scrolling its groups into view in turn. */
    private fun tap(list: Activity, title: String) {
        val groups = list.findViewById<RecyclerView>(R.id.recordingFilteringRecyclerView)
        var selector: View? = null
        var position = 0
        waitFor("the token $title") {
            // The title view sits two levels below the token's root, whose selector takes the
            // click; only shown titles count, so stale off-screen bindings are skipped.
            selector = groups.descendants()
                .firstOrNull { it.id == R.id.recordingFilterOptionTokenTitle && (it as TextView).text == title && it.isShown }
                ?.let { (it.parent.parent as View).findViewById(R.id.recordingFilterOptionTokenSelector) }
            // Each failed poll scrolls to the next group position, wrapping with the modulo, so
            // every group gets bound in turn; with 3 groups it tries 0, 1, 2, 0.
            if (selector == null) groups.scrollToPosition(position++ % groups.adapter!!.itemCount)
            selector != null
        }
        selector!!.performClick()
    }
}
