/*
 * Checks that a sign-up the server refuses marks the submitted email invalid. The error shows,
 * submit goes unclickable, the server records no sign-up and no screen opens. The refused address
 * stays blocked after other text is typed.
 */
package com.lansalix.voicetracer.registration

import android.view.View
import android.widget.EditText
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RegistrationRejectedTest {
    /** A phone locale without a country: the server rejects the sign-up, which the app shows on the email. */
    @Test
    @Config(qualifiers = "en")
    fun aRejectedSignUpMarksThatEmailInvalidUntilAnotherIsTyped() {
        StandIns.start()
        val screen = startFromLauncher() as RegistrationActivity
        val submit = screen.findViewById<View>(R.id.registrationSubmit)
        val emailError = screen.findViewById<View>(R.id.registrationEmailErrorLabel)
        val email = screen.findViewById<EditText>(R.id.registrationEmailInput)
        screen.submitSignUp()

        waitFor("the rejection") { emailError.visibility == View.VISIBLE }
        assertFalse(submit.isClickable)
        assertTrue(StandIns.registration.signUps().isEmpty())
        // The 200 ms pause gives any late navigation the time to happen before asserting that none
        // did.
        runFor(200)
        assertNull("no screen opened", startNextActivity())

        // A different address clears the mark, so the block is tied to the refused address and not
        // to the field.
        email.setText("ada@example.org")
        assertTrue(submit.isClickable)
        email.setText("ada@example.com")
        assertFalse("the rejected address stays invalid", submit.isClickable)
    }
}
