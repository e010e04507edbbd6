package com.lansalix.voicetracer.recordinglist

import android.content.Intent
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.splash.SplashActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TmpTimingProbeTest {
    @Test
    fun probe() {
        StandIns.start()
        ComponentRegistry.appPreferences.registrationCompleted = true
        val t0 = System.currentTimeMillis()
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val t1 = System.currentTimeMillis()
        waitFor("connected") { ComponentRegistry.dvtApi.connected }
        println("PROBE setup=${t1 - t0} connected=${System.currentTimeMillis() - t0}")
    }
}
