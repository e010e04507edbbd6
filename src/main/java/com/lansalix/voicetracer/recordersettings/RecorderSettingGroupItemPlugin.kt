/*
 * Renders each RecorderSettingGroup row as a nested, flex-wrapped list of tokens drawn by
 * RecorderSettingTokenPlugin. The owner writes the selected and disabled sets here; each bind
 * copies them into the holder's token plugin, then replaces the nested items and refreshes them.
 * Token clicks reach the onClick passed in at construction.
 */
package com.lansalix.voicetracer.recordersettings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingGroup

class RecorderSettingGroupItemPlugin(
    private val onClick: (RecorderSetting) -> Unit
) : ItemPlugin<RecorderSettingGroupItemPlugin.RecorderSettingGroupHolder, RecorderSettingGroup> {

    override val layoutResId: Int = R.layout.recorder_setting_group

    /**
     * These are read only when a row is bound, so new values take effect on the next bind or full
     * refresh.
     */
    var selected: Set<RecorderSetting> = emptySet()
    var disabled: Set<RecorderSetting> = emptySet()

    override fun newHolder(view: View): RecorderSettingGroupHolder {
        return RecorderSettingGroupHolder(view, onClick)
    }

    override fun isFor(item: Any): Boolean {
        return item is RecorderSettingGroup
    }

    override fun isFor(holder: RecyclerView.ViewHolder): Boolean {
        return holder is RecorderSettingGroupHolder
    }

    override fun onBindHolder(holder: RecorderSettingGroupHolder, item: RecorderSettingGroup) {
        // The sets are copied before the nested items are replaced, so the nested refresh binds
        // tokens with the current state.
        holder.plugin.selected = selected
        holder.plugin.disabled = disabled
        holder.adapter.setItems(item.settings)
        holder.adapter.notifyDataSetChanged()
    }

    /**
     * Each holder creates its own token plugin and nested adapter once and reuses them as the row
     * is rebound to other groups.
     */
    class RecorderSettingGroupHolder(view: View, onClick: (RecorderSetting) -> Unit) : RecyclerView.ViewHolder(view) {
        val plugin = RecorderSettingTokenPlugin(onClick)
        val adapter = RecyclerViewItemPluginAdapter(itemView.context, plugin)

        init {
            view.findViewById<RecyclerView>(R.id.recordingFilterOptionGroupRecyclerView).apply {
                layoutManager = FlexboxLayoutManager(itemView.context)
                adapter = this@RecorderSettingGroupHolder.adapter
            }
        }
    }
}
