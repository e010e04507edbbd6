package com.lansalix.voicetracer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.DeviceServer
import standin.RegistrationServer
import standin.TranscriptionServer
import java.io.File
import java.time.Duration

/**
 * The stand-in device and servers on 127.0.0.1, one set per test JVM (surefire forks one JVM per test class),
 * and the host's part of starting the app: the launcher activity, then each activity the app starts.
 */
object StandIns {
    val device: DeviceServer by lazy { DeviceServer(81, File("../stubs/device")).also { it.start() } }
    val transcription: TranscriptionServer by lazy {
        TranscriptionServer(0).also { it.start(); System.setProperty("graphql.url", it.graphqlUrl()) }
    }
    val registration: RegistrationServer by lazy {
        RegistrationServer(0).also { it.start(); System.setProperty("registration.url", it.baseUrl()) }
    }

    /** Starts the three stand-ins (before the app builds its APIs, which read the URLs once). */
    fun start() {
        device; transcription; registration
    }
}

/** Runs the main looper in step with real time until [done] holds. */
fun waitFor(what: String, timeoutMillis: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** Runs the main looper in step with real time for [millis]. */
fun runFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    waitFor("time to pass", millis + 5_000) { System.currentTimeMillis() >= end }
}

/** Builds the activity the app started last (as Android would) and returns it, or null when none was started. */
fun startNextActivity(): Activity? {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication())
        .nextStartedActivity ?: return null
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Starts the app from its launcher activity with registration already done, and returns the activity it moves on to. */
fun launchToList(): Activity {
    StandIns.start()
    ComponentRegistry.appPreferences.registrationCompleted = true
    Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    var next: Activity? = null
    waitFor("the splash to open the next screen") { next = startNextActivity(); next != null }
    return next!!
}
