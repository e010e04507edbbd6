package com.lansalix.voicetracer.quickactions

import android.view.View
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteWhileDisconnectedTest {
    @Test
    fun deleteIsOfferedNeitherInTheActionBarNorInThePlayerWhileTheDeviceIsAway() {
        val list = listWithDeviceRecordings()
        val downloaded = list.recordings().minBy { it.fileLengthBytes }
        ComponentRegistry.dvtApi.downloadFile(downloaded)
        waitFor("the download") { ComponentRegistry.recordingRepository.getAll().isNotEmpty() }

        StandIns.device.stop()
        waitFor("the app to see the device gone") { !ComponentRegistry.dvtApi.connected }
        waitFor("the list of downloaded recordings") { list.recordings().map { it.remoteFilePath } == listOf(downloaded.remoteFilePath) }

        list.select(list.recordings())
        val menu = list.actionMode()!!.menu
        assertNull(menu.findItem(R.id.action_delete))
        assertNotNull(menu.findItem(R.id.action_save))
        assertFalse(list.findViewById<View>(R.id.expandedPlayerDelete).isEnabled)
    }
}
