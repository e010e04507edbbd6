/*
 * Checks the list's selection mode. A long click or a tap on the scene icon selects rows into an
 * action mode whose title counts them, and each selected row's scene icon becomes the selected
 * drawable. Back or the close button ends the mode and restores each scene icon. Once the device
 * is gone, the only remaining row, a downloaded one, offers no delete item.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.player.ShadowSpeedMediaPlayer
import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.ActionBarContextView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class RecordingSelectionTest {
    @Test
    fun longClickOrSceneIconSelectsIntoTheActionBarAndBackOrDoneClearsIt() {
        letMediaPlayerPlayAnyFile()
        StandIns.start()
        // Registers this install before launch; the first action bar below is expected to list
        // action_sembly as well.
        StandIns.transcription.signUp(ComponentRegistry.appPreferences.installId)
        val list = launchToFullList()

        list.row(A).performLongClick()
        val bar = actionBar(list, "1")
        assertEquals(listOf(R.id.action_delete, R.id.action_save, R.id.action_share, R.id.action_sembly), bar.itemIds())
        list.row(B).findViewById<View>(R.id.recordingSceneIconSelector).performClick()
        actionBar(list, "2")
        assertEquals(R.drawable.ic_list_selected_blue, sceneIcon(list, A))
        assertEquals(R.drawable.ic_list_selected_blue, sceneIcon(list, B))

        pressBack(list)
        waitFor("Back to end the selection") { list.actionModeBar() == null && sceneIcon(list, A) == R.drawable.ic_list_scene_meeting_blue }
        assertEquals(R.drawable.ic_list_scene_interview_blue, sceneIcon(list, B))

        list.row(C).findViewById<View>(R.id.recordingSceneIconSelector).performClick()
        // This time the mode ends through its own close button rather than Back.
        actionBar(list, "1").findViewById<View>(androidx.appcompat.R.id.action_mode_close_button).performClick()
        waitFor("Done to end the selection") { list.actionModeBar() == null && sceneIcon(list, C) == R.drawable.ic_list_scene_lecture_blue }

        list.row(D).performClick()
        waitFor("D to be downloaded") { list.shown(D).isDownloaded }
        StandIns.device.stop()
        waitFor("the list without the device and its delete") {
            // D was tapped, so the player holds it, and its delete button is expected to be
            // disabled once the device is gone.
            list.shownPaths() == listOf(D) && !list.findViewById<View>(R.id.expandedPlayerDelete).isEnabled
        }
        list.row(D).performLongClick()
        // Without the device, action_delete is missing from the action items.
        assertEquals(listOf(R.id.action_save, R.id.action_share, R.id.action_sembly), actionBar(list, "1").itemIds())
    }

    private fun actionBar(list: Activity, title: String): ActionBarContextView {
        var bar: ActionBarContextView? = null
        waitFor("the action bar titled $title") { bar = list.actionModeBar(); bar?.title == title }
        return bar!!
    }

    private fun sceneIcon(list: Activity, path: String) =
        shadowOf(list.row(path).findViewById<ImageView>(R.id.recordingSceneIcon).drawable).createdFromResId
}
