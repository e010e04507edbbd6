/*
 * Declares a publish-subscribe contract in which listeners register per event key and receive
 * posted data.
 */
package com.lansalix.voicetracer.core.util.event

interface EventBus {
    interface Event
    interface Listener {
        fun onEvent(event: Event, data: Any?)
    }

    fun register(event: Event, listener: Listener)
    fun unregister(event: Event, listener: Listener)
    fun post(event: Event, data: Any? = null)
}
