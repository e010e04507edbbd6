/*
 * Checks that the menu's free-up-space action, once confirmed in its dialog, empties both the
 * recording repository and the recording file repository. The list still shows every recording the
 * device reports, but none of them is marked downloaded. As setup, tapping the first Recording row
 * downloads one recording, with MediaPlayer shadowed to report MediaInfo(4000, 0) for every file.
 */
package com.lansalix.voicetracer.appmenu

import com.lansalix.voicetracer.player.ShadowSpeedMediaPlayer
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp", shadows = [ShadowSpeedMediaPlayer::class])
class FreeUpSpaceTest {
    @Test
    fun freeUpSpaceAfterConfirmationRemovesTheDownloadedRecordingsAndKeepsTheDeviceList() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val list = launchToList()
        val recycler = list.findViewById<RecyclerView>(R.id.recordingRecyclerView)
        val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
        // The adapter holds Recording items mixed with other item types, and only the Recordings
        // count as rows here.
        fun rows() = adapter.getItems().filterIsInstance<Recording>()
        val deviceCount = StandIns.device.files().size
        // Both conditions are needed: all device recordings must be listed and some row views must
        // be attached before one can be tapped.
        waitFor("the list") { rows().size == deviceCount && recycler.childCount > 0 }
        (0 until recycler.childCount).map(recycler::getChildAt)
            .first { adapter.getItems()[recycler.getChildAdapterPosition(it)] is Recording }.performClick()
        val recordings = ComponentRegistry.recordingRepository
        val files = ComponentRegistry.recordingFileRepository
        // A single tap should leave exactly one stored recording, one stored file and one row
        // flagged downloaded.
        waitFor("the download") { recordings.getAll().size == 1 && files.getAll().size == 1 && rows().count { it.isDownloaded } == 1 }

        val menu = AppMenuTest.openMenu(list)
        AppMenuTest.menuRow(menu, list.getString(R.string.app_menu_free_up_space)).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the recordings and files to go") { recordings.getAll().isEmpty() && files.getAll().isEmpty() }
        // Freeing space removes only local copies; the row count still equals the device's file
        // count.
        waitFor("the device list, nothing downloaded") { rows().size == deviceCount && rows().none { it.isDownloaded } }
    }
}
