/*
 * Runs a block after a delay on a handler, which defaults to the main looper; each call first
 * clears everything queued on that handler, so only the last block runs.
 */
package com.lansalix.voicetracer.core.util

import android.os.Handler
import android.os.Looper

class HandlerDebouncer(
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : Debouncer {
    override fun debounce(
        milliseconds: Long,
        runnable: () -> Unit,
    ) {
        clear()
        handler.postDelayed({ runnable.invoke() }, milliseconds)
    }

    override fun clear() {
        handler.removeCallbacksAndMessages(null)
    }
}
