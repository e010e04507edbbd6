/*
 * Checks that ComponentRegistry.appForegroundState follows the activity lifecycle. It should
 * report foreground for a started activity and background once the only activity stops. Its
 * listeners should be called once per transition, in order. The listener is added only after
 * foreground has been seen, so the recorded list holds just the stop and the restart.
 */
package com.lansalix.voicetracer.core

import com.lansalix.voicetracer.about.AboutActivity
import com.lansalix.voicetracer.core.util.AppForegroundState
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForegroundStateTest {
    @Test
    fun theAppReportsForegroundAndBackgroundAsItsActivitiesStartAndStop() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // Read only now: the monitor must have been watching since the app started.
        val state = ComponentRegistry.appForegroundState
        waitFor("foreground") { state.isInForeground() }
        val heard = mutableListOf<String>()
        state.addListener(object : AppForegroundState.Listener {
            override fun onTransitionedToForeground() {
                heard.add("foreground")
            }

            override fun onTransitionedToBackground() {
                heard.add("background")
            }
        })

        // Pausing and then stopping the only activity leaves no started activity.
        screen.pause().stop()
        waitFor("background") { !state.isInForeground() }
        screen.start().resume()
        waitFor("foreground again") { state.isInForeground() }
        // Exactly two calls: starting and then resuming produce one foreground notice, not two.
        assertEquals(listOf("background", "foreground"), heard)
    }
}
