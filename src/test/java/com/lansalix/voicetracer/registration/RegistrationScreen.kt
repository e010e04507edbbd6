package com.lansalix.voicetracer.registration

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.splash.SplashActivity
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.robolectric.Robolectric

/** Starts the app as its launcher does and returns the screen that the splash opens. */
internal fun startFromLauncher(): Any {
    Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
    var next: Any? = null
    waitFor("the splash to open the next screen") { next = startNextActivity(); next != null }
    return next!!
}

/** Fills in Ada Lovelace's sign-up with the terms accepted and submits it. */
internal fun RegistrationActivity.submitSignUp() {
    findViewById<EditText>(R.id.registrationFirstNameInput).setText("Ada")
    findViewById<EditText>(R.id.registrationLastNameInput).setText("Lovelace")
    findViewById<EditText>(R.id.registrationEmailInput).setText("ada@example.com")
    findViewById<CompoundButton>(R.id.registrationTermsSwitch).isChecked = true
    findViewById<View>(R.id.registrationSubmit).performClick()
}
