/*
 * Keeps an immutable listener set for each event key. Register and unregister replace that set as
 * a whole, and post iterates over it.
 */
package com.lansalix.voicetracer.core.util.event

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class SimpleEventBus : EventBus {
    private val registry = ConcurrentHashMap<EventBus.Event, Set<EventBus.Listener>>(
        HashMap()
    )

    override fun register(event: EventBus.Event, listener: EventBus.Listener) {
        // A new set is built each time, so a post already iterating the old set is unaffected.
        // Registering a listener twice leaves one entry.
        registry[event] = registry[event].orEmpty().plus(listener).toSet()
    }

    override fun unregister(event: EventBus.Event, listener: EventBus.Listener) {
        // Unregistering from an event that never had listeners stores an empty set for it.
        registry[event] = registry[event].orEmpty().minus(listener)
    }

    override fun post(event: EventBus.Event, data: Any?) {
        registry[event].orEmpty().forEach { it.onEvent(event, data) }
    }
}
