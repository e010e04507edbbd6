package com.lansalix.voicetracer.splash

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.OnBackPressedCallback

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.registration.RegistrationActivity

class SplashActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        window.setFormat(PixelFormat.RGBA_8888)
        fullScreenMode = true

        // The connection starts at creation, so it runs during the splash delay.
        ComponentRegistry.dvtApi.startConnection()
        setContentView(R.layout.activity_splash)

        // After 1000 ms, open the list (the registration screen until registration is completed)
        // and finish the splash. The posted task can outlive the
        // activity, so skip it once destroyed or finishing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed && !isFinishing) {
                startActivity(if (ComponentRegistry.appPreferences.registrationCompleted) RecordingListActivity.newIntent(this)
                    else Intent(this, RegistrationActivity::class.java))
                finish()
            }
        }, 1000)

        // Back navigation is swallowed while the splash screen is shown
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    return
                }
            }
        )
    }
}
