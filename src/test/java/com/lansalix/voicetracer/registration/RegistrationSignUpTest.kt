package com.lansalix.voicetracer.registration

import android.content.Intent
import android.widget.CompoundButton
import android.widget.EditText
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.splash.SplashActivity
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationSignUpTest {
    @Test
    fun submitSignsUpAtTheServerOpensTheListAndTheNextStartSkipsRegistration() {
        StandIns.start()
        val registration = startFromLauncher() as RegistrationActivity
        registration.findViewById<EditText>(R.id.registrationFirstNameInput).setText("Ada")
        registration.findViewById<EditText>(R.id.registrationLastNameInput).setText("Lovelace")
        registration.findViewById<EditText>(R.id.registrationEmailInput).setText("ada@example.com")
        registration.findViewById<CompoundButton>(R.id.registrationTermsSwitch).isChecked = true
        registration.findViewById<android.view.View>(R.id.registrationSubmit).performClick()

        var next: Any? = null
        waitFor("the list after sign-up") { next = startNextActivity(); next != null }
        assertTrue(next is RecordingListActivity)
        val signUp = StandIns.registration.signUps().single()
        assertEquals("Ada", signUp["firstName"])
        assertEquals("Lovelace", signUp["lastName"])
        assertEquals("ada@example.com", signUp["email"])
        assertTrue(ComponentRegistry.appPreferences.registrationCompleted)

        assertTrue(startFromLauncher() is RecordingListActivity)
    }

    private fun startFromLauncher(): Any {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        var next: Any? = null
        waitFor("the splash to open the next screen") { next = startNextActivity(); next != null }
        return next!!
    }
}
