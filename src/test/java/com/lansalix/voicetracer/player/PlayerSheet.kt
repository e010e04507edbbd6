package com.lansalix.voicetracer.player

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.waitFor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

// Support of the player job tests (one test class per job: the app's registry outlives a test method).

/** The device's MP3 with bookmarks at 500 and 1500 ms (stubs/device). */
internal const val BOOKMARKED_MP3 = "/B/2025.03.08_09.30_01.MP3"

/** Its length: 72 MPEG-2 frames of 576 samples at 16 kHz. */
internal const val BOOKMARKED_MP3_MS = 2592

/** Robolectric's MediaPlayer has no playback parameters (native in MediaPlayer): this keeps the last ones set. */
@Implements(MediaPlayer::class)
class ShadowSpeedMediaPlayer : ShadowMediaPlayer() {
    var params: PlaybackParams = PlaybackParams().setSpeed(1f)

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
    }
}

internal class PlayerSheet(val list: Activity, val file: File, val mediaPlayer: ShadowSpeedMediaPlayer) {
    val sheet: BottomSheetBehavior<ViewGroup> = BottomSheetBehavior.from(view(R.id.recordingPlayerContainer))

    fun <T : View> view(id: Int): T = list.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) = view<View>(id).performClick()

    fun back() = (list as ComponentActivity).onBackPressedDispatcher.onBackPressed()

    /** Clicks a control that seeks, and returns the position once the seek is done. */
    fun clickAndSettle(id: Int): Int {
        click(id)
        waitFor("the seek") { mediaPlayer.pendingSeek == -1 }
        return mediaPlayer.currentPositionRaw
    }
}

/** Starts the app, taps BOOKMARKED_MP3 in the list, and returns once it is downloaded and playing. */
internal fun openPlayer(): PlayerSheet {
    val list = launchToList()
    val recycler = list.findViewById<RecyclerView>(R.id.recordingRecyclerView)
    val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
    waitFor("the list") { adapter.getItems().any { it is Recording && it.remoteFilePath == BOOKMARKED_MP3 } }
    val row = adapter.getItems().indexOfFirst { it is Recording && it.remoteFilePath == BOOKMARKED_MP3 }
    val file = ComponentRegistry.recordingFileRepository.get(File(BOOKMARKED_MP3).name)!!

    // The host's part: Robolectric's MediaPlayer plays a data source it has been told the duration of. The app hands
    // it the file's descriptor, which Robolectric names through the transform.
    DataSource.setFileDescriptorTransform { _, _ -> file.path }
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(BOOKMARKED_MP3_MS, 0))
    var mediaPlayer: ShadowSpeedMediaPlayer? = null
    ShadowMediaPlayer.setCreateListener { _, shadow -> mediaPlayer = shadow as ShadowSpeedMediaPlayer }

    waitFor("the row") { recycler.findViewHolderForAdapterPosition(row) != null }
    recycler.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    waitFor("the download and playback") { mediaPlayer?.isReallyPlaying == true }
    return PlayerSheet(list, file, mediaPlayer!!)
}

internal fun touch(view: View, action: Int, x: Float) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.height / 2f, 0))
}

/** The x and colour of each line the view draws. */
internal fun linesDrawnBy(view: View): List<Pair<Float, Int>> {
    val lines = mutableListOf<Pair<Float, Int>>()
    view.draw(object : Canvas() {
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            lines += startX to paint.color
        }
    })
    return lines
}
