package com.lansalix.voicetracer.quickactions

import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The app started as it starts, on its list, once the device is connected and every device recording is listed. */
internal fun listWithDeviceRecordings(): RecordingListActivity {
    val list = launchToList() as RecordingListActivity
    waitFor("the device to connect") { ComponentRegistry.dvtApi.connected }
    waitFor("the list") { list.recordings().size == StandIns.device.files().size }
    return list
}

internal fun RecordingListActivity.recordings(): List<Recording> =
    (findViewById<RecyclerView>(R.id.recordingRecyclerView).adapter as RecyclerViewItemPluginAdapter)
        .getItems().filterIsInstance<Recording>()

/** Long-clicks the rows of [recordings], which opens the multi-select action bar. */
internal fun RecordingListActivity.select(recordings: List<Recording>) {
    val recycler = findViewById<RecyclerView>(R.id.recordingRecyclerView)
    val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
    recordings.forEach { recording ->
        val position = adapter.getItems().indexOfFirst { it is Recording && it.remoteFilePath == recording.remoteFilePath }
        waitFor("the row of ${recording.fileName}") { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    waitFor("the action bar") { actionMode()?.title == "${recordings.size}" }
}

/** The multi-select action bar (the activity keeps it in a private field). */
internal fun RecordingListActivity.actionMode(): ActionMode? =
    RecordingListActivity::class.java.getDeclaredField("actionMode")
        .also { it.isAccessible = true }.get(this) as ActionMode?

/** Taps an item of the multi-select action bar. */
internal fun RecordingListActivity.tapAction(itemId: Int) {
    actionMode()!!.menu.performIdentifierAction(itemId, 0)
}

internal fun string(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

private fun Dialog.title(): String? = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

/** True once a dialog with this title has been shown. */
internal fun dialogShown(titleId: Int): Boolean = ShadowDialog.getShownDialogs().any { it.title() == string(titleId) }

/** The dialog on screen now with this title, or null. */
internal fun showingDialog(titleId: Int): AlertDialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.title() == string(titleId) } as AlertDialog?

/** Waits for the share chooser the app starts (the host's part) and returns it. */
internal fun nextChooser(): Intent {
    var chooser: Intent? = null
    waitFor("the share chooser") {
        chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
        chooser != null
    }
    return chooser!!
}

internal fun deviceBytes(recording: Recording): ByteArray = File(StandIns.device.workFolder(), recording.remoteFilePath).readBytes()

internal fun bytesAt(uri: Uri): ByteArray =
    RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { it.readBytes() }

/**
 * The system's media store as far as the saver uses it (the host's part): each row inserted into
 * Downloads is a file named by its display name, opened through the row's content URI.
 */
class SystemDownloads : ContentProvider() {
    val rows: MutableList<Uri> = CopyOnWriteArrayList()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.Downloads.DISPLAY_NAME)).also { rows += it }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
