package com.lansalix.voicetracer.registration

import android.util.Patterns

/**
 * Class that checks the validity of a possible email address.
 */
class EmailValidator : (CharSequence) -> Boolean {

    /**
     * Uses the platform address pattern; matches() requires the whole sequence to fit the pattern,
     * not just a substring of it.
     */
    override fun invoke(email: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
