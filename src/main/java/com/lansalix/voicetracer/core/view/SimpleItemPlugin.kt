/*
 * Generic plugin that matches items by class and inflates a layout the caller supplies. Clicks are
 * optional, and cells are either full-width or a single span.
 */
package com.lansalix.voicetracer.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleItemPlugin<T>(
    private val type: Class<T>,
    override val layoutResId: Int,
    private val fullWidth: Boolean = true,
    private val onClick: ((T) -> Unit)? = null
) : ItemPlugin<SimpleItemPlugin.SimpleItemHolder, T> {
    override fun isFor(item: Any): Boolean =
        type.isInstance(item)


    /**
     * Several SimpleItemPlugin instances share SimpleItemHolder, so the stored layout id tells
     * which one owns a holder.
     */
    override fun isFor(holder: RecyclerView.ViewHolder): Boolean =
        holder is SimpleItemHolder && holder.layoutResId == this.layoutResId

    override fun newHolder(view: View): SimpleItemHolder = SimpleItemHolder(view, layoutResId)


    /**
     * With spanCount 3, a fullWidth item takes 3 spans, otherwise 1.
     */
    override fun getSpanSize(spanCount: Int): Int = if (!fullWidth) 1 else spanCount

    override fun onBindHolder(
        holder: SimpleItemHolder,
        item: T
    ) {
        onClick?.let { listener -> holder.itemView.setOnClickListener { listener(item) } }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }


    class SimpleItemHolder(view: View, val layoutResId: Int) : RecyclerView.ViewHolder(view)
}
