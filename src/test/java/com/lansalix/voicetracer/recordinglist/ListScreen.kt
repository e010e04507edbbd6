package com.lansalix.voicetracer.recordinglist

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.splash.SplashActivity
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit

// Test support for the recording list screen: its rows, action bar, dialogs and player, and the device stand-in.

/** The stand-in device's recordings (folder/name = scene, modified), oldest first. */
const val A = "/A/2025.03.07_14.05_01.WAV" // MEETING
const val B = "/B/2025.03.08_09.30_01.MP3" // INTERVIEW
const val C = "/C/2025.03.09_16.45_01.WAV" // LECTURE
const val D = "/D/2025.03.10_11.20_01.MP3" // NOTE

/** Starts the app as launchToList() does, then waits until the device's whole list is shown. */
fun launchToFullList(): RecordingListActivity {
    val list = launchToList() as RecordingListActivity
    waitFor("the device's list") { list.shownPaths().size == StandIns.device.files().size }
    return list
}

/** Starts the app from its launcher activity without touching StandIns.device (no device on port 81 unless the test starts one). */
fun launchToListWithoutStandInDevice(): RecordingListActivity {
    StandIns.transcription
    StandIns.registration
    ComponentRegistry.appPreferences.registrationCompleted = true
    Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    var next: Activity? = null
    waitFor("the splash to open the list") { next = startNextActivity(); next != null }
    return next as RecordingListActivity
}

/** Robolectric's media player has no decoder: give every file a length so the player can play downloads. */
fun letMediaPlayerPlayAnyFile() {
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
}

fun Activity.shownRecordings(): List<Recording> {
    val recycler = findViewById<RecyclerView>(R.id.recordingRecyclerView)
    return (recycler.adapter as RecyclerViewItemPluginAdapter).getItems().filterIsInstance<Recording>()
}

fun Activity.shownPaths() = shownRecordings().map { it.remoteFilePath }

fun Activity.shown(path: String) = shownRecordings().single { it.remoteFilePath == path }

/** The bound row of the recording with [path], scrolled into view. */
fun Activity.row(path: String): View {
    val recycler = findViewById<RecyclerView>(R.id.recordingRecyclerView)
    val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
    var row: View? = null
    waitFor("the row of $path") {
        val position = adapter.getItems().indexOfFirst { it is Recording && it.remoteFilePath == path }
        if (position >= 0) recycler.scrollToPosition(position)
        row = recycler.findViewHolderForAdapterPosition(position)?.itemView
        row != null
    }
    return row!!
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.descendants(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).descendants() } }
        ?: emptySequence())

/** The shown action bar of a running action mode, or null. */
fun Activity.actionModeBar(): ActionBarContextView? =
    window.decorView.descendants().filterIsInstance<ActionBarContextView>().firstOrNull { it.isShown }

fun ActionBarContextView.itemIds(): List<Int> {
    val menu = descendants().filterIsInstance<ActionMenuView>().single().menu
    return (0 until menu.size()).map { menu.getItem(it).itemId }
}

/** Presses Back as the system does: the key goes to the window's callback. */
fun pressBack(activity: Activity) {
    activity.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    activity.window.callback.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
}

/** The last dialog shown, while it shows. */
fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

fun AlertDialog.title(): String = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

/** The scene label of the player while it is open, or null. */
fun Activity.playerScene(): String? {
    val container = findViewById<ViewGroup>(R.id.recordingPlayerContainer)
    if (BottomSheetBehavior.from(container).state == BottomSheetBehavior.STATE_HIDDEN) return null
    return container.text(R.id.compactPlayerSceneLabel)
}

/** The next activity the app started (without building it). */
fun nextStartedIntent(what: String): Intent {
    var intent: Intent? = null
    waitFor(what) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
    return intent!!
}

/** The app's copy of a downloaded device file. */
fun downloadedFile(path: String) = File(RuntimeEnvironment.getApplication().filesDir, "recordings/" + File(path).name)

/**
 * Records at least a second on the device stand-in as its own button would (a second client sends StartRec, and
 * StopRec unless [keepRecording]) and returns the new file's path.
 */
fun recordOnDevice(keepRecording: Boolean = false): String {
    val before = StandIns.device.files()
    val client = object : WebSocketClient(URI("ws://127.0.0.1:${StandIns.device.port}")) {
        override fun onOpen(handshake: ServerHandshake) {}
        override fun onMessage(message: String) {}
        override fun onClose(code: Int, reason: String, remote: Boolean) {}
        override fun onError(e: Exception) {}
    }
    check(client.connectBlocking(10, TimeUnit.SECONDS)) { "cannot reach the device stand-in" }
    client.send("StartRec")
    var path: String? = null
    waitFor("a second of recording") {
        path = (StandIns.device.files() - before.toSet()).firstOrNull()
        path != null && File(StandIns.device.workFolder(), path!!).length() >= 44 + 22050 * 2
    }
    if (!keepRecording) {
        client.send("StopRec")
        waitFor("the recording to stop") { "StopRec" in StandIns.device.receivedCommands() }
    }
    client.closeBlocking()
    return path!!
}
