package com.lansalix.voicetracer.semblyai

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.SemblyAiHeader
import com.lansalix.voicetracer.core.util.Languages
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

// Test support for the transcription-service tests: the list's rows, action bar and dialogs, and a gate between the
// app and the transcription stand-in's GraphQL endpoint.

const val INITIATE = "InitiateExternalClientStorageUpload"
const val SUBMIT = "SubmitExternalClientMeetingAudio"

/**
 * Starts the app as it starts (launchToList()), with its install id signed up at the stand-in or not, its GraphQL
 * requests going through [gate] when one is given, and waits until the device's whole list shows.
 */
fun launchToSemblyList(signedUp: Boolean, gate: GraphqlGate? = null): RecordingListActivity {
    StandIns.start()
    if (signedUp) StandIns.transcription.signUp(ComponentRegistry.appPreferences.installId)
    // The app reads graphql.url once, when the list screen first builds its API.
    gate?.let { System.setProperty("graphql.url", it.url) }
    val list = launchToList() as RecordingListActivity
    waitFor("the device's list") { list.recordings().size == StandIns.device.files().size }
    return list
}

fun waitForStatusCheck() = waitFor("the status check") { ComponentRegistry.appPreferences.semblyAiConnected }

private fun RecordingListActivity.rows(): List<Any> =
    (findViewById<RecyclerView>(R.id.recordingRecyclerView).adapter as RecyclerViewItemPluginAdapter).getItems()

fun RecordingListActivity.recordings(): List<Recording> = rows().filterIsInstance<Recording>()

fun RecordingListActivity.bannerShown(): Boolean = rows().firstOrNull() is SemblyAiHeader

/** The bound row at [position] of the list, scrolled into view. */
fun RecordingListActivity.row(position: Int): View {
    val recycler = findViewById<RecyclerView>(R.id.recordingRecyclerView)
    var row: View? = null
    waitFor("row $position") {
        recycler.scrollToPosition(position)
        row = recycler.findViewHolderForAdapterPosition(position)?.itemView
        row != null
    }
    return row!!
}

/** Long-clicks the rows of [recordings], which opens the multi-select action bar. */
fun RecordingListActivity.select(recordings: List<Recording>) {
    recordings.forEach { recording ->
        row(rows().indexOfFirst { it is Recording && it.remoteFilePath == recording.remoteFilePath }).performLongClick()
    }
    waitFor("the action bar") { actionMenu() != null }
}

fun View.descendants(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).descendants() } }
        ?: emptySequence())

/** The menu of the multi-select action bar while it shows. */
fun RecordingListActivity.actionMenu(): Menu? =
    window.decorView.descendants().filterIsInstance<ActionBarContextView>().firstOrNull { it.isShown }
        ?.descendants()?.filterIsInstance<ActionMenuView>()?.firstOrNull()?.menu

/** Selects [recordings] and taps the action bar's upload item. */
fun RecordingListActivity.upload(recordings: List<Recording>) {
    select(recordings)
    assertTrue("the action bar offers the upload", actionMenu()!!.performIdentifierAction(R.id.action_sembly, 0))
}

/** Opens the app menu with the toolbar's navigation button and returns the names of its items. */
fun RecordingListActivity.openAppMenu(): List<String> {
    val toolbar = findViewById<View>(R.id.backdropBackground).descendants().filterIsInstance<Toolbar>().first()
    toolbar.descendants().filterIsInstance<ImageButton>().first().performClick()
    val menu = findViewById<RecyclerView>(R.id.appMenuRecyclerView).adapter as RecyclerViewItemPluginAdapter
    waitFor("the app menu") { menu.getItems().isNotEmpty() }
    return menu.getItems().map { it.toString() }
}

fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

/** The dialog on screen that holds a view with [viewId]. */
fun showingDialogWith(viewId: Int): AlertDialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(viewId) != null } as AlertDialog?

/** The dialog on screen whose message is the string [messageId]. */
fun showingDialog(messageId: Int): AlertDialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog: Dialog ->
    dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() == string(messageId)
} as AlertDialog?

/** The "i / n" of the upload progress dialog while it shows. */
fun uploadProgress(): String? = showingDialogWith(R.id.uploadCompleteLabel)
    ?.findViewById<TextView>(R.id.uploadCompleteLabel)?.text?.toString()

/** Picks [language] in the language dialog, ticks "remember" if asked, and confirms. */
fun chooseLanguage(language: Languages, remember: Boolean) {
    var dialog: AlertDialog? = null
    waitFor("the language dialog") { dialog = showingDialogWith(R.id.languageList); dialog != null }
    val list = dialog!!.findViewById<ListView>(R.id.languageList)!!
    val position = Languages.getKnownEntries().indexOf(language)
    list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.adapter.getItemId(position))
    if (remember) dialog!!.findViewById<CheckBox>(R.id.rememberChoice)!!.performClick()
    dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The next browser page the app opens (the host's part: the intent is recorded, not followed). */
fun nextPageOpened(): String {
    var intent: Intent? = null
    waitFor("a page to open") {
        intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }
        intent != null
    }
    return intent!!.dataString!!
}

/** The browser's part: requests the path and query of a service [url] from the stand-in; returns the HTTP status. */
fun openAtStandIn(url: String): Int {
    val uri = URI(url)
    val local = StandIns.transcription.baseUrl() + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
    return (URL(local).openConnection() as HttpURLConnection).run { responseCode.also { disconnect() } }
}

/** How many analytics events named [name] the app has logged. */
fun eventsLogged(name: String): Int = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
    .loggedEvents.count { it.name == name }

fun connectedEventsLogged(): Int = eventsLogged("sembly_ai_connected")

fun deviceBytes(recording: Recording): ByteArray = File(StandIns.device.workFolder(), recording.remoteFilePath).readBytes()

/** The app's copy of a downloaded recording. */
fun localFile(recording: Recording) = File(RuntimeEnvironment.getApplication().filesDir, "recordings/" + recording.fileName)

/**
 * Stands between the app and the transcription stand-in's GraphQL endpoint, on 127.0.0.1: forwards each request and
 * its answer, keeps the operation names in arrival order, holds the operation named [hold] until release(), and
 * answers the operation named [fail] with a GraphQL error instead of forwarding it.
 */
class GraphqlGate(private val target: String = StandIns.transcription.graphqlUrl()) {
    val operations: MutableList<String> = CopyOnWriteArrayList()
    @Volatile var hold: String? = null
    @Volatile var fail: String? = null
    private val releases = Semaphore(0)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/graphql/") { exchange ->
            val request = exchange.requestBody.readBytes()
            val operation = Regex("\"operationName\"\\s*:\\s*\"(\\w+)\"").find(String(request))!!.groupValues[1]
            operations += operation
            if (operation == hold) releases.acquire()
            val answer = if (operation == fail) {
                """{"errors":[{"message":"$operation refused"}],"data":null}""".toByteArray()
            } else {
                (URL(target).openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(request) }
                    inputStream.use { it.readBytes() }
                }
            }
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    val url = "http://127.0.0.1:${server.address.port}/graphql/"

    fun count(operation: String) = operations.count { it == operation }

    fun release() = releases.release()
}
