/*
 * Contract for an overlay that can be shown or hidden and lets callers add and remove click
 * listeners.
 */
package com.lansalix.voicetracer.core.view

interface Scrim {
    fun show()
    fun hide()
    fun addOnClickListener(listener: () -> Unit)
    fun removeOnClickListener(listener: () -> Unit)
}
