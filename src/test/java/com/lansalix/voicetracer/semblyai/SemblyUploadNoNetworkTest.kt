/*
 * Checks that when the default network is reported inactive, uploading a recording from the
 * signed-up list shows the connection-error dialog, opens no language picker and leaves no local
 * copy of the recording.
 */
package com.lansalix.voicetracer.semblyai

import android.content.Context
import android.net.ConnectivityManager
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SemblyUploadNoNetworkTest {
    @Test
    fun withoutANetworkTheUploadShowsTheNetworkErrorAndDownloadsNothing() {
        val list = launchToSemblyList(signedUp = true)
        waitForStatusCheck()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is turned off only after the status check has finished, so the check itself
        // ran with the network up.
        shadowOf(connectivity).setDefaultNetworkActive(false)

        val recording = list.recordings().first()
        list.upload(listOf(recording))
        waitFor("the network error") { showingDialog(R.string.connection_error_message) != null }
        // The error comes instead of the language choice, so no dialog holding the language list
        // may be showing.
        assertNull(showingDialogWith(R.id.languageList))
        // Nothing was downloaded for the recording.
        assertFalse(localFile(recording).exists())
    }
}
