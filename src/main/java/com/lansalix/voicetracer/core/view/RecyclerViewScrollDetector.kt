/*
 * Forwards each RecyclerView scroll to a listener with the vertical change and a running total,
 * both sign-flipped from dy, so a dy of 10 then 5 reports totalY -10 then -15.
 */
package com.lansalix.voicetracer.core.view

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScrollDetector(private val listener: RecyclerViewScrollListener) : RecyclerView.OnScrollListener() {
    private var totalY: Float = 0f

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        totalY -= dy
        listener.onScroll(recyclerView, -dy.toFloat(), totalY)
    }

    interface RecyclerViewScrollListener {
        fun onScroll(view: RecyclerView, deltaY: Float, totalY: Float)
    }
}
