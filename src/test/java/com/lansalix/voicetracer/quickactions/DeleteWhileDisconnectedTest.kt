package com.lansalix.voicetracer.quickactions

import android.view.View
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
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
        // The list's own repository job has run once the row shows as downloaded.
        waitFor("the list to show the download") {
            list.recordings().any { it.remoteFilePath == downloaded.remoteFilePath && it.isDownloaded }
        }

        StandIns.device.stop()
        waitFor("the app to see the device gone") { !ComponentRegistry.dvtApi.connected }
        // The player's delete turns off in the same step as the action bar's, after the list has changed.
        waitFor("the list of downloaded recordings") {
            list.recordings().map { it.remoteFilePath } == listOf(downloaded.remoteFilePath) &&
                !list.findViewById<View>(R.id.expandedPlayerDelete).isEnabled
        }

        list.select(list.recordings())
        val menu = list.actionMode()!!.menu
        assertNull(menu.findItem(R.id.action_delete))
        assertNotNull(menu.findItem(R.id.action_save))
    }
}
