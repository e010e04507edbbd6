/*
 * Exposes whether the app is in the foreground and notifies listeners of foreground/background
 * transitions.
 */
package com.lansalix.voicetracer.core.util

interface AppForegroundState {
    interface Listener {
        fun onTransitionedToForeground()

        fun onTransitionedToBackground()
    }

    fun isInForeground(): Boolean

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)
}
