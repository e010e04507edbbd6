/*
 * Binds a RecorderSettingToggle, a pair of off and on settings, to a row with an icon, a title, a
 * state label and a switch. The icon, title and labels come from the off setting's typeId, matched
 * against "NoiseCut" and "WindFilter". The switch state comes from whether the on setting is in
 * selected. Flipping the switch passes the on or off setting to onClick, and a row whose off
 * setting is in disabled is faded and its switch disabled.
 */
package com.lansalix.voicetracer.recordersettings

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingToggle

class RecorderSettingTogglePlugin(
        private val onClick: (RecorderSetting) -> Unit
) : ItemPlugin<RecorderSettingTogglePlugin.RecorderSettingToggleHolder, RecorderSettingToggle> {

    companion object {
        /**
         * Unmatched type ids fall back to empty_string or empty_drawable, which onBindHolder sets
         * as they are rather than hiding the view.
         */
        private fun titleResId(setting: RecorderSetting) = when (setting.typeId) {
            "NoiseCut" -> R.string.recorder_settings_noise_cut
            "WindFilter" -> R.string.recorder_settings_wind_filter
            else -> R.string.empty_string
        }

        private fun offLabelResId(setting: RecorderSetting) = when (setting.typeId) {
            "NoiseCut", "WindFilter" -> R.string.general_off
            else -> R.string.empty_string
        }

        private fun onLabelResId(setting: RecorderSetting) = when (setting.typeId) {
            "NoiseCut", "WindFilter" -> R.string.general_on
            else -> R.string.empty_string
        }

        private fun iconResId(setting: RecorderSetting) = when (setting.typeId) {
            "NoiseCut" -> R.drawable.ic_noise_cut_red
            "WindFilter" -> R.drawable.ic_wind_filter_red
            else -> R.drawable.empty_drawable
        }
    }

    /**
     * A toggle counts as checked when its on setting is in this set.
     */
    var selected = setOf<RecorderSetting>()
    /**
     * A row is disabled when its off setting is in this set.
     */
    var disabled = setOf<RecorderSetting>()

    override val layoutResId: Int
        get() = R.layout.recorder_setting_toggle

    override fun newHolder(view: View) = RecorderSettingToggleHolder(view)

    override fun isFor(item: Any) = item is RecorderSettingToggle

    override fun isFor(holder: RecyclerView.ViewHolder) = holder is RecorderSettingToggleHolder

    override fun onBindHolder(holder: RecorderSettingToggleHolder, item: RecorderSettingToggle) {
        val checked = selected.contains(item.on)
        holder.icon.setImageResource(iconResId(item.off))
        // The label follows the checked state computed above; only the two known types resolve to
        // general_on or general_off text.
        holder.state.setText(if (checked) onLabelResId(item.off) else offLabelResId(item.off))
        holder.title.setText(titleResId(item.off))
        // The previous item's listener is dropped first, so setting the state reports nothing.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = checked
        // The lambda's checked is the switch's new state, not the bound value, and it picks which
        // setting of the pair is reported.
        holder.switch.setOnCheckedChangeListener { button, checked ->
            (if (checked) item.on else item.off).apply(onClick)
        }
        // Both branches set alpha and isEnabled because the holder may last have shown a disabled
        // row.
        if (disabled.contains(item.off)) {
            holder.itemView.alpha = 0.38f
            holder.switch.isEnabled = false
        } else {
            holder.itemView.alpha = 1.0f
            holder.switch.isEnabled = true
        }
    }

    /**
     * Looks up the row's views once per holder; each !! fails at creation if the layout lacks that
     * id.
     */
    class RecorderSettingToggleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.recorderSettingToggleIcon)!!
        val title = view.findViewById<TextView>(R.id.recorderSettingToggleTitle)!!
        val state = view.findViewById<TextView>(R.id.recorderSettingToggleStateLabel)!!
        val switch = view.findViewById<Switch>(R.id.recorderSettingToggleSwitch)!!
    }
}
