/*
 * Renders each filter option group as one row of the outer list, with the group's options laid out
 * in a nested flexbox list. Each row holder builds its own token plugin and adapter once, with the
 * shared click callback. The outer view sets selected. Binding copies that set into the row's
 * token plugin and replaces the row's items, so a new selection shows only after the outer list
 * rebinds.
 */
package com.lansalix.voicetracer.recordingfiltering

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOptionGroup

internal class RecordingFilterOptionGroupItemPlugin(private val onClick: (RecordingFilterOption) -> Unit) : ItemPlugin<RecordingFilterOptionGroupItemPlugin.RecordingFilterOptionGroupHolder, RecordingFilterOptionGroup> {
    class RecordingFilterOptionGroupHolder(view: View, onClick: (RecordingFilterOption) -> Unit) : RecyclerView.ViewHolder(view) {
        val plugin = RecordingFilterOptionTokenPlugin(onClick)
        val adapter = RecyclerViewItemPluginAdapter(itemView.context, plugin)

        init {
            view.findViewById<RecyclerView>(R.id.recordingFilterOptionGroupRecyclerView)!!.let {
                it.layoutManager = FlexboxLayoutManager(itemView.context)
                it.adapter = adapter
            }
        }
    }

    override val layoutResId = R.layout.recording_filter_option_group

    override fun newHolder(view: View) = RecordingFilterOptionGroupHolder(view, onClick)

    override fun isFor(item: Any) = item is RecordingFilterOptionGroup

    override fun isFor(holder: RecyclerView.ViewHolder) = holder is RecordingFilterOptionGroupHolder

    override fun onBindHolder(holder: RecordingFilterOptionGroupHolder, item: RecordingFilterOptionGroup) {
        // Copied at bind time, so rows that are already bound keep the old set until a rebind.
        holder.plugin.selected = selected
        holder.adapter.setItems(item.filterOptions)
        holder.adapter.notifyDataSetChanged()
    }

    /**
     * Options shown as selected; the view replaces the whole set and every bind reads it.
     */
    var selected = emptySet<RecordingFilterOption>()
}
