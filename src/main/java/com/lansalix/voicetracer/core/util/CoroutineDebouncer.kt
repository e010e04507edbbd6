/*
 * Runs only the latest action after a quiet period, launching each delayed job on the given scope
 * and dispatcher, which is the main thread by default.
 */
package com.lansalix.voicetracer.core.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoroutineDebouncer(
    private val coroutineScope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : Debouncer {
    private var debounceJob: Job? = null
    private var pending: (() -> Unit)? = null

    override fun debounce(
        milliseconds: Long,
        runnable: () -> Unit
    ) {
        // Cancelling first means only the newest runnable survives: with a 300 ms delay, calls at
        // 0 and 100 ms run only the second one, at 400 ms.
        clear()
        pending = runnable
        debounceJob = coroutineScope.launch(dispatcher) {
            if (!isActive) return@launch
            delay(milliseconds)
            pending?.invoke()
        }
    }

    override fun clear() {
        debounceJob?.cancel()
        pending = null
    }
}
