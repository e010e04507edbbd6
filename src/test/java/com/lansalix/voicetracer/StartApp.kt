package com.lansalix.voicetracer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.log.DummyLog
import com.lansalix.voicetracer.player.androidwaveform.CheapSoundFile
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.registration.RegistrationActivity
import com.lansalix.voicetracer.registration.RegistrationPresenter
import com.lansalix.voicetracer.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileDescriptor
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The start (not a test: it asserts nothing and the test command does not run it). Robolectric is the host: this
 * does the host's part only. It starts the stand-ins on 127.0.0.1, launches the app from its launcher activity (PvtApp
 * from the manifest first), runs the main looper in real time, builds each activity the app starts, writes a PNG of
 * each screen under app/target/start/ and prints which activity shows and what the list holds.
 * Options (-D on the command line): start.seconds (how long it runs, 20), start.keep=true (the app's data is kept in
 * app/target/start/state between two starts), start.signup=First,Last,email (typed into the registration screen),
 * start.demo=true (the demo first name typed into the registration screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val out = File("target/start").apply { mkdirs() }
    private val state = File(out, "state")
    private var shots = 0

    @Test
    fun start() {
        StandIns.start()
        letMediaPlayerReadDurations()
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("start.keep") == "true" && state.isDirectory) {
            state.copyRecursively(app.dataDir, overwrite = true)
            // The application has read its preferences already: this makes it read the restored file.
            @Suppress("DEPRECATION")
            app.getSharedPreferences("APP_PREFERENCES", Context.MODE_MULTI_PROCESS)
        }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        show(activity)
        var typed = false
        val end = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "20").toLong() * 1000
        while (System.currentTimeMillis() < end) {
            runFor(200)
            val next = startNextActivity() ?: continue
            runFor(1500)
            activity = next
            show(activity)
            if (activity is RegistrationActivity && !typed) typed = register(activity)
        }
        show(activity)
        if (System.getProperty("start.keep") == "true") {
            state.deleteRecursively()
            app.dataDir.copyRecursively(state, overwrite = true)
        }
        StandIns.device.stop()
    }

    /**
     * The host's part for Robolectric's MediaPlayer, which has no decoder: each file the app hands it by descriptor is
     * named by its path and given the duration of its own frames (frames × samples per frame ÷ sample rate).
     */
    private fun letMediaPlayerReadDurations() {
        val descriptor = FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }
        DataSource.setFileDescriptorTransform { fd, _ ->
            val path = Files.readSymbolicLink(Paths.get("/proc/self/fd/${descriptor.getInt(fd)}")).toString()
            val sound = CheapSoundFile.create(path, null, DummyLog())
            val millis = sound.numFrames.toLong() * sound.samplesPerFrame * 1000 / sound.sampleRate
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(millis.toInt(), 0))
            path
        }
    }

    /** Types the given sign-up (or the demo first name) into the registration screen's own fields and submits. */
    private fun register(activity: Activity): Boolean {
        val demo = System.getProperty("start.demo") == "true"
        val signup = System.getProperty("start.signup")?.split(",")
        if (!demo && signup == null) return false
        val first = if (demo) RegistrationPresenter::class.java.getDeclaredField("DEMO_MODE")
            .apply { isAccessible = true }.get(null) as String else signup!![0]
        activity.findViewById<EditText>(R.id.registrationFirstNameInput).setText(first)
        if (!demo) {
            activity.findViewById<EditText>(R.id.registrationLastNameInput).setText(signup!!.getOrElse(1) { "" })
            activity.findViewById<EditText>(R.id.registrationEmailInput).setText(signup.getOrElse(2) { "" })
            activity.findViewById<CompoundButton>(R.id.registrationTermsSwitch).isChecked = true
        }
        runFor(300)
        show(activity)
        activity.findViewById<android.view.View>(R.id.registrationSubmit).performClick()
        return true
    }

    /** Prints the activity and, for the list, its rows; writes a PNG of the screen. */
    private fun show(activity: Activity) {
        println("showing: ${activity.javaClass.simpleName}")
        (activity.findViewById<RecyclerView>(R.id.recordingRecyclerView)?.adapter as? RecyclerViewItemPluginAdapter)
            ?.getItems()?.filterIsInstance<Recording>()?.forEach {
                println("  ${it.remoteFilePath}  ${it.sceneName}  ${it.durationMilliseconds / 1000} s" +
                    if (it.isDownloaded) "  downloaded" else "")
            }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen: ${file.path}")
    }
}
