/*
 * Shares the two smallest recordings from the action bar. It checks the chooser's title and that
 * the chooser wraps an ACTION_SEND_MULTIPLE intent. Each stream URI must come from the app's file
 * provider authority, name one chosen file and read back as the device's bytes.
 */
package com.lansalix.voicetracer.quickactions

import android.content.Intent
import android.net.Uri
import com.lansalix.voicetracer.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareRecordingsTest {
    @Test
    fun sharesTwoRecordingsFromTheActionBarAsFileProviderUris() {
        val list = listWithDeviceRecordings()
        val chosen = list.recordings().sortedBy { it.fileLengthBytes }.take(2)

        list.select(chosen)
        list.tapAction(R.id.action_share)

        // nextChooser polls the started activities until one with ACTION_CHOOSER shows up.
        val chooser = nextChooser()
        assertEquals(string(R.string.recording_share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // With several files, EXTRA_STREAM holds a list of URIs rather than a single one.
        val uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(chosen.map { it.fileName }.toSet(), uris.map { it.lastPathSegment }.toSet())
        uris.forEach { uri ->
            assertEquals(string(R.string.local_recording_file_provider_authority), uri.authority)
            // Reading each URI through the content resolver proves the provider serves the
            // downloaded file.
            assertArrayEquals(deviceBytes(chosen.first { it.fileName == uri.lastPathSegment }), bytesAt(uri))
        }
    }
}
