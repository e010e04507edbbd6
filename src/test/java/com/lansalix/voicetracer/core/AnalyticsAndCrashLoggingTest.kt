/*
 * Checks end to end that analytics events and crash reports reach the Firebase test instances
 * while collection is on, and that none arrive while it is off. Crashes come from loading a file
 * into ComponentRegistry.audioFilePlayer while MediaPlayer is shadowed so that prepare throws, and
 * each load uses a new name from the audioFiles counter. The switch is toggled in an AboutActivity
 * reached through the app menu. The help row, captured before that, is clicked to produce a
 * help_clicked event at each stage.
 */
package com.lansalix.voicetracer.core

import android.media.MediaPlayer
import android.widget.CompoundButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.about.AboutActivity
import com.lansalix.voicetracer.appmenu.AppMenuTest
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp", shadows = [AnalyticsAndCrashLoggingTest.PrepareFailingMediaPlayer::class])
class AnalyticsAndCrashLoggingTest {
    /** A platform player whose prepare fails, as the app's player reports it. */
    @Implements(MediaPlayer::class)
    class PrepareFailingMediaPlayer : ShadowMediaPlayer() {
        @Implementation
        override fun prepare() {
            // The test compares this message exactly with the recorded crash.
            throw IllegalStateException("prepare failed")
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Incremented on each load, so the files are named broken0.mp3, broken1.mp3 and broken2.mp3 in
     * turn.
     */
    private var audioFiles = 0

    /** Loads a new file into the app's player; its failure goes to the crash logger. */
    private fun loadBrokenAudio() =
        ComponentRegistry.audioFilePlayer.load(File(app.filesDir, "broken${audioFiles++}.mp3").apply { writeBytes(ByteArray(8)) })

    @Test
    fun analyticsAndCrashLoggingReachTheirServicesWhileOnAndNotWhileOff() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val events = FirebaseAnalytics.getInstance(app).loggedEvents
        val crashes = FirebaseCrashlytics.getInstance().recordedExceptions
        val list = launchToList()
        // Waiting for the list's screen_view confirms that events are flowing before the first
        // crash is checked.
        waitFor("the list's screen view") {
            events.any { it.name == "screen_view" && it.params?.getString("screen_name") == "Recording list" }
        }
        loadBrokenAudio()
        assertEquals("prepare failed", crashes.single().message)

        val menu = AppMenuTest.openMenu(list)
        // Captured while the menu is open, so the same row view can be clicked again after the
        // About screen is opened.
        val help = AppMenuTest.menuRow(menu, list.getString(R.string.general_help))
        AppMenuTest.menuRow(menu, list.getString(R.string.about_title)).performClick()
        val switch = (startNextActivity() as AboutActivity).findViewById<CompoundButton>(R.id.aboutAnalyticsSwitch)
        switch.isChecked = false
        // This covers the switch-off delay; both collectors must be off before anything is
        // cleared.
        waitFor("collection to stop") {
            !ComponentRegistry.analytics.collectionEnabled && !ComponentRegistry.crashLogger.collectionEnabled
        }
        // Clearing both lists here means only what happens while collection is off can show up.
        events.clear()
        crashes.clear()
        help.performClick()
        loadBrokenAudio()
        assertEquals(emptyList<Any>(), events.toList())
        assertEquals(emptyList<Any>(), crashes.toList())

        switch.isChecked = true
        help.performClick()
        loadBrokenAudio()
        // Switching on logs analytics_enabled before the help click, and only the third load's
        // crash is recorded after the clear.
        assertEquals(listOf("analytics_enabled", "help_clicked"), events.map { it.name })
        assertEquals(1, crashes.size)
    }
}
