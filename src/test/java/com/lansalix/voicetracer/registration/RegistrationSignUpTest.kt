/*
 * Walks a full sign-up: submit on the registration screen, wait for the recording list, and check
 * that the one request the server received carries the typed names and email. The completed flag
 * must be stored, so that a second launch goes straight to the list.
 */
package com.lansalix.voicetracer.registration

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationSignUpTest {
    @Test
    fun submitSignsUpAtTheServerOpensTheListAndTheNextStartSkipsRegistration() {
        StandIns.start()
        val registration = startFromLauncher() as RegistrationActivity
        registration.submitSignUp()

        var next: Any? = null
        waitFor("the list after sign-up") { next = startNextActivity(); next != null }
        assertTrue(next is RecordingListActivity)
        // single() fails if the server saw no sign-up or more than one, so a repeated request
        // would fail here.
        val signUp = StandIns.registration.signUps().single()
        assertEquals("Ada", signUp["firstName"])
        assertEquals("Lovelace", signUp["lastName"])
        assertEquals("ada@example.com", signUp["email"])
        assertTrue(ComponentRegistry.appPreferences.registrationCompleted)

        assertTrue(startFromLauncher() is RecordingListActivity)
    }

}
