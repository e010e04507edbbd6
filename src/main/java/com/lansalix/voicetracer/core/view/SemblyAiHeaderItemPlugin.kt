/*
 * Inflates the sembly_ai_bar layout for SemblyAiHeader items. When an onClick is given, it
 * receives the bound item on each tap of the row.
 */
package com.lansalix.voicetracer.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.data.recording.SemblyAiHeader

class SemblyAiHeaderItemPlugin<T>(private val onClick: ((T) -> Unit)? = null) :
    ItemPlugin<SemblyAiHeaderItemPlugin.SemblyHeaderItemHolder, T> {
    override val layoutResId = R.layout.sembly_ai_bar
    override fun isFor(item: Any): Boolean = item is SemblyAiHeader
    override fun isFor(holder: RecyclerView.ViewHolder): Boolean =
        holder is SemblyHeaderItemHolder && holder.layoutResId == this.layoutResId

    override fun newHolder(view: View): SemblyHeaderItemHolder = SemblyHeaderItemHolder(view, layoutResId)

    override fun onBindHolder(
        holder: SemblyHeaderItemHolder,
        item: T
    ) {
        onClick?.let { listener ->
            holder.itemView.setOnClickListener { listener(item) }
        }
    }


    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }

    class SemblyHeaderItemHolder(view: View, val layoutResId: Int) : RecyclerView.ViewHolder(view)
}
