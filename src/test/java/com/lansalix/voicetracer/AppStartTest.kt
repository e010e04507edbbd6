package com.lansalix.voicetracer

import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startConnectsToTheDeviceAndListsItsRecordings() {
        val list = launchToList()
        assertTrue(list is RecordingListActivity)
        waitFor("the device to connect") { ComponentRegistry.dvtApi.connected }
        val recycler = list.findViewById<RecyclerView>(R.id.recordingRecyclerView)
        val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
        // Counts only Recording rows, so banner items such as SemblyAiHeader do not count against
        // the device's file count.
        waitFor("the list") { adapter.getItems().count { it is Recording } == StandIns.device.files().size }
        assertEquals("STANDIN-0001", ComponentRegistry.appPreferences.lastConnectedDvtSerialNumber)
    }
}
