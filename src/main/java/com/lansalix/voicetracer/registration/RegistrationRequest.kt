/*
 * Holds the form's values; run submits them, and the outcome arrives as an event to registered
 * listeners.
 */
package com.lansalix.voicetracer.registration

import com.lansalix.voicetracer.core.util.event.EventBus

interface RegistrationRequest : EventBus {

    fun run()

    var firstName: String

    var lastName: String

    var email: String

    val country: String

    val language: String

    var marketingEnabled: Boolean
}
