/*
 * Saves the two smallest recordings from the action bar. It checks that the download dialog
 * appeared, that the success snackbar counts two, and that SystemDownloads got one row per file,
 * each under the Downloads collection and holding the device's bytes.
 */
package com.lansalix.voicetracer.quickactions

import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveRecordingsTest {
    @Test
    fun savesTwoRecordingsFromTheActionBarIntoTheSystemDownloads() {
        // The provider must be registered before the app starts, so that the saver's inserts reach
        // it.
        val downloads = Robolectric.setupContentProvider(SystemDownloads::class.java, MediaStore.AUTHORITY)
        val list = listWithDeviceRecordings()
        val chosen = list.recordings().sortedBy { it.fileLengthBytes }.take(2)

        list.select(chosen)
        list.tapAction(R.id.action_save)

        val snackbarTitle = list.findViewById<TextView>(R.id.saveToDownloadsSuccessTitleLabel)
        // The title is recording_list_count_multiple formatted with 2, the number of saved
        // recordings.
        waitFor("the save-success snackbar") { snackbarTitle.text == string(R.string.recording_list_count_multiple, 2) }
        assertTrue(dialogShown(R.string.recording_download_title_multiple))
        // The comparison uses sets because the order of the inserts is not checked.
        assertEquals(chosen.map { it.fileName }.toSet(), downloads.rows.map { it.lastPathSegment }.toSet())
        downloads.rows.forEach { row ->
            assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, Uri.parse(row.toString().substringBeforeLast('/')))
            // bytesAt opens the row through SystemDownloads.openFile, which reads the cache-dir
            // file named by the URI's last segment.
            assertArrayEquals(deviceBytes(chosen.first { it.fileName == row.lastPathSegment }), bytesAt(row))
        }
    }
}
