/*
 * Drives the registration screen reached on a first launch. It checks that submit stays
 * unclickable until both names are non-blank, the email passes its check and the terms switch is
 * on. The test edits each field back to an invalid value and checks its error label.
 */
package com.lansalix.voicetracer.registration

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.lansalix.voicetracer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationInputTest {
    @Test
    fun firstStartOpensRegistrationWhoseSubmitWaitsForNamesEmailAndTerms() {
        val screen = startFromLauncher() as RegistrationActivity
        val submit = screen.findViewById<View>(R.id.registrationSubmit)
        fun type(id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
        fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

        // Nothing is typed yet, so submit starts unclickable.
        assertFalse(submit.isClickable)
        type(R.id.registrationFirstNameInput, "Ada")
        type(R.id.registrationLastNameInput, "Lovelace")
        // A host without a dotted ending fails the email check, while the same address with one
        // passes below.
        type(R.id.registrationEmailInput, "ada@example")
        assertTrue(shown(R.id.registrationEmailErrorLabel))
        assertFalse(submit.isClickable)

        type(R.id.registrationEmailInput, "ada@example.com")
        assertFalse(shown(R.id.registrationEmailErrorLabel))
        assertFalse("terms not accepted", submit.isClickable)
        screen.findViewById<CompoundButton>(R.id.registrationTermsSwitch).isChecked = true
        assertTrue(submit.isClickable)
        // An alpha of 1 is the enabled look; the disabled alpha is not checked.
        assertEquals(1f, submit.alpha)

        // Whitespace alone counts as a missing last name.
        type(R.id.registrationLastNameInput, "  ")
        assertTrue(shown(R.id.registrationLastNameErrorLabel))
        assertFalse(submit.isClickable)
        type(R.id.registrationLastNameInput, "Lovelace")
        type(R.id.registrationFirstNameInput, "")
        assertTrue(shown(R.id.registrationFirstNameErrorLabel))
        assertFalse(submit.isClickable)
    }
}
