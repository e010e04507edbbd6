/*
 * Tests RecordingListPresenter against a java.lang.reflect.Proxy view that keeps the last list
 * passed to showRecordings. Each presenter starts from a RecordingDatabase holding the given
 * downloaded recordings, then receives FILE_LIST events and filter options directly. The first
 * test checks that a device list replaces the stored one while keeping the downloaded flag of
 * files the device still has. The second checks that options of one type are ORed and types are
 * ANDed.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.data.recording.storage.RecordingDatabase
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.recordingfiltering.data.DateFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.FolderFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.SceneFilterOption
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.UUID

/** The list presenter's rules, with the device not connected (the device API is never started here). */
@RunWith(RobolectricTestRunner::class)
class RecordingListPresenterTest {
    /**
     * Epoch seconds, the unit of a Recording's modified time, so recordings built from it have
     * real ages for the date filters.
     */
    private val now = System.currentTimeMillis() / 1000
    private var shown: List<Recording>? = null
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RecordingListContract.View::class.java)) { _, method, args ->
        @Suppress("UNCHECKED_CAST")
        if (method.name == "showRecordings") shown = args[0] as List<Recording>
        // Every other view method does nothing: Boolean methods answer false, because a primitive
        // return cannot be null, and the rest return null.
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as RecordingListContract.View

    /**
     * Only path, age and scene vary between test recordings; the other fields are fixed apart from
     * a fresh UUID per call.
     */
    private fun recording(path: String, secondsAgo: Long, scene: Scene) =
        Recording(path, now - secondsAgo, 1000, 100, scene.rawName, scene.id, "PCM_22", UUID.randomUUID())

    /** A presenter over [downloaded] recordings, attached to the view. */
    private fun presenter(vararg downloaded: Recording): RecordingListPresenter {
        StandIns.transcription // the first attach asks the transcription service, here the stand-in
        val repository = RecordingDatabase(RuntimeEnvironment.getApplication()).apply { downloaded.forEach(::add) }
        return RecordingListPresenter(
            ComponentRegistry.dvtApi, ComponentRegistry.apolloApi, repository, SelectionTracker(),
            ComponentRegistry.appLog, ComponentRegistry.analytics,
        ).also { it.attachView(view) }
    }

    @Test
    fun theDeviceListReplacesTheDownloadedOnesAndMarksThoseItHas() {
        val a = recording("/A/a.WAV", 300, Scene.MEETING)
        val b = recording("/B/b.WAV", 200, Scene.NOTE)
        val onlyHere = recording("/C/c.WAV", 100, Scene.LECTURE).copy(isDownloaded = true)
        val presenter = presenter(a.copy(isDownloaded = true), onlyHere)
        // Before any device event, the stored downloaded recordings are shown newest first:
        // onlyHere, 100 s old, ahead of a, 300 s old.
        waitFor("the downloaded recordings") { shown == listOf(onlyHere, a.copy(isDownloaded = true)) }

        presenter.onEvent(DvtEvent.FILE_LIST, listOf(a, b))
        // onlyHere drops out because the device lacks it, b appears not downloaded, and a keeps
        // its downloaded flag from the database.
        waitFor("the merged list") { shown == listOf(b, a.copy(isDownloaded = true)) }
    }

    @Test
    fun filterOptionsOfOneTypeAreOrAndTypesAreAnd() {
        val old = recording("/A/old.WAV", 40 * 86400, Scene.MEETING)
        val lastWeek = recording("/B/week.WAV", 3 * 86400, Scene.INTERVIEW)
        val c = recording("/C/c.WAV", 100, Scene.INTERVIEW)
        val a = recording("/A/a.WAV", 200, Scene.NOTE)
        val presenter = presenter()
        waitFor("the empty list") { shown == emptyList<Recording>() }
        presenter.onEvent(DvtEvent.FILE_LIST, listOf(old, lastWeek, c, a))
        // Newest first by age: c at 100 s, a at 200 s, lastWeek at 3 days, old at 40 days.
        waitFor("the list") { shown == listOf(c, a, lastWeek, old) }

        fun filter(vararg options: com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption): List<Recording>? {
            // No wait follows, so the filtered list must be shown within this call.
            presenter.onApplyFilterOptionsClick(options.toList())
            return shown
        }
        val folderA = FolderFilterOption(RecordingFolder.A)
        val folderC = FolderFilterOption(RecordingFolder.C)
        assertEquals(listOf(c, a, old), filter(folderA, folderC))
        assertEquals(listOf(c), filter(folderA, folderC, SceneFilterOption(Scene.INTERVIEW)))
        // LAST_WEEK drops old, and Meeting or Note then leaves only a, the 200 s Note, because
        // lastWeek is an Interview.
        assertEquals(listOf(a), filter(DateFilterOption.LAST_WEEK, SceneFilterOption(Scene.MEETING), SceneFilterOption(Scene.NOTE)))
        assertEquals(emptyList<Recording>(), filter(SceneFilterOption(Scene.MUSIC)))
        assertEquals(listOf(c, a, lastWeek, old), filter())
    }
}
