/*
 * Drives AboutActivity under Robolectric and checks what it shows, which intents its links start,
 * what a long press copies, and how its analytics switch works. The switch tests read collection
 * state through ComponentRegistry.analytics and ComponentRegistry.crashLogger and time the
 * switch-off against the wall clock. Turning the switch off logs an event at once, but both
 * collectors stop only after a delay. Turning it back on re-enables them straight away, and doing
 * so inside the delay cancels the pending stop.
 */
package com.lansalix.voicetracer.about

import android.content.ClipboardManager
import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters rather than stored values, so each read goes to whatever the registry holds at that
     * moment.
     */
    private val analytics get() = ComponentRegistry.analytics
    private val crashLogger get() = ComponentRegistry.crashLogger

    @Test
    fun showsTheNameAndReleaseVersionOpensTheLinksAndCopiesTheVersionCode() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.app_name), about.findViewById<TextView>(R.id.aboutAppName).text)
        // BuildConfig is a release build of 1.1.3.2410241306: only the first three parts show.
        val version = about.findViewById<TextView>(R.id.aboutVersion)
        assertEquals(app.getString(R.string.about_version, "1.1.3"), version.text)

        for ((link, url) in listOf(R.id.aboutTermsAndConditions to R.string.url_terms_and_conditions,
                R.id.aboutPrivacyPolicy to R.string.url_privacy_policy)) {
            about.findViewById<TextView>(link).performClick()
            // Each click must start exactly one activity; nextStartedActivity pops it, so the next
            // loop pass sees only its own intent.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(app.getString(url), intent.dataString)
        }

        version.performLongClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The clip holds the version code, which differs from the version name shown in the text
        // view.
        assertEquals("14", clip.getItemAt(0).text.toString())
    }

    @Test
    fun switchingOffLogsThenStopsCollectionAfterTheDelayAndSwitchingOnResumesAtOnce() {
        val switch = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            .findViewById<CompoundButton>(R.id.aboutAnalyticsSwitch)
        val events = FirebaseAnalytics.getInstance(app).loggedEvents
        assertTrue(switch.isChecked)

        val off = System.currentTimeMillis()
        switch.isChecked = false
        // The disabling event is logged while collection is still on, so it reaches the analytics
        // service before collection stops.
        assertEquals("analytics_disabled", events.last().name)
        assertTrue("still on at first", analytics.collectionEnabled && crashLogger.collectionEnabled)
        waitFor("collection to stop") { !analytics.collectionEnabled && !crashLogger.collectionEnabled }
        // The delay has a lower bound of 1400 ms, measured from just before the switch was turned
        // off.
        assertTrue(System.currentTimeMillis() - off >= 1400)

        switch.isChecked = true
        assertTrue(analytics.collectionEnabled && crashLogger.collectionEnabled)
        assertEquals("analytics_enabled", events.last().name)
    }

    @Test
    fun switchingBackOnWithinTheDelayKeepsCollectionOn() {
        val switch = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            .findViewById<CompoundButton>(R.id.aboutAnalyticsSwitch)
        assertTrue(switch.isChecked)
        switch.isChecked = false
        switch.isChecked = true
        // 2500 ms is well past the 1400 ms delay, so a stop still pending from the switch-off
        // would have run by now.
        runFor(2500)
        assertTrue(analytics.collectionEnabled && crashLogger.collectionEnabled)
    }
}
