/*
 * Treats several views as one scrim, fading them all together and forwarding a click on any of
 * them to every registered listener.
 */
package com.lansalix.voicetracer.core.view

import android.view.View

class MultiViewScrim(private vararg val views: View) : Scrim {
    init {
        for (view in views) {
            view.setOnClickListener { onClick() }
            // Clicks stay off until show, so a hidden scrim ignores taps.
            view.isClickable = false
            view.isFocusable = false
        }
    }

    override fun show() {
        for (view in views) {
            view.isClickable = true
            view.animate()
                .alpha(1f)
                .setDuration(350)
                .start()
        }
    }

    override fun hide() {
        for (view in views) {
            view.isClickable = false
            view.animate()
                .alpha(0f)
                .setDuration(350)
                .start()
        }
    }

    /**
     * A set, so adding the same lambda twice keeps one copy and it runs once per click.
     */
    private var listeners = emptySet<() -> Unit>()

    override fun addOnClickListener(listener: () -> Unit) {
        listeners += listener
    }

    override fun removeOnClickListener(listener: () -> Unit) {
        listeners -= listener
    }

    private fun onClick() {
        listeners.forEach { it() }
    }
}
