/*
 * Outcomes of a registration request, posted to listeners through the event bus.
 */
package com.lansalix.voicetracer.registration

import com.lansalix.voicetracer.core.util.event.EventBus

enum class RegistrationEvent : EventBus.Event {
    LOGGED_IN, NETWORK_ERROR, BAD_REQUEST
}
