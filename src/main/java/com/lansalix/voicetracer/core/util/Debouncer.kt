/*
 * Delays an action, restarting the wait on each call; clear cancels it.
 */
package com.lansalix.voicetracer.core.util

interface Debouncer {
    fun debounce(
        milliseconds: Long,
        runnable: () -> Unit
    )

    fun clear()
}
