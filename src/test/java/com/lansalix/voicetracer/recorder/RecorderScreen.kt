package com.lansalix.voicetracer.recorder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.robolectric.Shadows.shadowOf

/** Test support for the recorder screens: the app started as it starts, and the recorder opened from the list. */

/** The list screen once the device is connected and its list shown. */
fun openList(): Activity {
    val list = launchToList()
    waitFor("the device to connect") { ComponentRegistry.dvtApi.connected }
    waitFor("the list") { listRecordings(list).isNotEmpty() && !ComponentRegistry.dvtApi.isLoadingList }
    return list
}

/**
 * Leaves the device idle for the next test of the class (one test JVM serves them all): a device still recording
 * would make the next list screen open the recorder by itself.
 */
fun stopDeviceRecording() {
    ComponentRegistry.dvtApi.stopRec()
}

/** The recordings the list screen shows. */
fun listRecordings(list: Activity): List<Recording> =
    (list.findViewById<RecyclerView>(R.id.recordingRecyclerView).adapter as RecyclerViewItemPluginAdapter)
        .getItems().filterIsInstance<Recording>()

/** Clicks the list's Record button and returns the recorder screen it opens. */
fun openRecorder(list: Activity = openList()): RecorderActivity {
    val fab = list.findViewById<ExtendedFloatingActionButton>(R.id.recordingListFab)
    waitFor("the Record button") { fab.text == list.getString(R.string.recorder_record) }
    fab.performClick()
    var next: Activity? = null
    waitFor("the recorder") { next = startNextActivity(); next != null }
    val recorder = next as RecorderActivity
    waitFor("the record button") { shows(recorder.startPause, R.drawable.ic_recorder_record_red) }
    return recorder
}

val RecorderActivity.startPause: ImageView get() = findViewById(R.id.recorderStartPause)

/** Whether the image view shows the drawable. */
fun shows(view: ImageView, drawableResId: Int): Boolean =
    view.drawable != null && shadowOf(view.drawable).createdFromResId == drawableResId

/** Taps record and waits until the screen shows it is recording. */
fun RecorderActivity.record() {
    startPause.performClick()
    waitFor("recording") { shows(startPause, R.drawable.ic_recorder_stop_red) }
}

/** Taps the done button and returns the item of the done menu with the id, once the menu shows. */
fun RecorderActivity.doneMenuItem(id: Int): View {
    findViewById<View>(R.id.recorderDone).performClick()
    return shownDoneMenuItem(id)
}

/** The item of the open done menu with the id. */
fun RecorderActivity.shownDoneMenuItem(id: Int): View {
    var item: View? = null
    waitFor("the done menu") {
        item = findViewById(id)
        item?.visibility == View.VISIBLE && item!!.isEnabled
    }
    return item!!
}

/** Clicks the toolbar's navigation button. */
fun RecorderActivity.clickToolbarNavigation() {
    val toolbar = findViewById<Toolbar>(R.id.appBar)
    val button = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
        .first { it is ImageButton && it.drawable === toolbar.navigationIcon }
    button.performClick()
}

/** The views under [root] (itself included), depth first. */
fun descendants(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())
