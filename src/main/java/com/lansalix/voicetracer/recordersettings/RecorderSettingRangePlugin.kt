/*
 * Binds a RecorderSettingRange, an ordered group of settings, to a row with a RangeBar whose ticks
 * are the group's indices, plus optional min and max icons and labels. The first setting of the
 * group picks the icons, labels and pin style through the companion lookups. The plugin's selected
 * set places the right pin, and its disabled set dims the row and shows the touch blocker; both
 * are read at bind time, so new values reach only rows bound afterwards. When a touch on the bar
 * ends, the setting at the right pin's index goes to onClick. Pixel sizes for selectors and pins
 * are computed on the first bind and reused for every later row.
 */
package com.lansalix.voicetracer.recordersettings

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.appyvet.materialrangebar.RangeBar
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.util.dpToPx
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.core.view.RangeBarWrapper
import com.lansalix.voicetracer.recordersettings.data.LimiterRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneSensitivityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.QualityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingRange

class RecorderSettingRangePlugin(
        private val onClick: (RecorderSetting) -> Unit
) : ItemPlugin<RecorderSettingRangePlugin.RecorderSettingRangeHolder, RecorderSettingRange> {

    companion object {
        /**
         * Every type id other than "Quality" gets temporary pins; the quality row keeps a pin with
         * a radius and a text label.
         */
        private fun temporaryPins(setting: RecorderSetting) = setting.typeId != "Quality"

        /**
         * empty_drawable is the sentinel that onBindHolder checks to hide the icon; quality and
         * unmatched types get no icon.
         */
        private fun minIconResId(setting: RecorderSetting) = when (setting) {
            is QualityRecorderSetting -> R.drawable.empty_drawable
            is MicrophoneSensitivityRecorderSetting -> R.drawable.ic_mic_sens_low_red
            is LimiterRecorderSetting -> R.drawable.ic_limiter_off_red
            else -> R.drawable.empty_drawable
        }

        private fun maxIconResId(setting: RecorderSetting) = when (setting) {
            is QualityRecorderSetting -> R.drawable.empty_drawable
            is MicrophoneSensitivityRecorderSetting -> R.drawable.ic_mic_sens_high_red
            is LimiterRecorderSetting -> R.drawable.ic_limiter_fast_red
            else -> R.drawable.empty_drawable
        }

        /**
         * empty_string is the sentinel that onBindHolder checks to hide the label; unmatched types
         * get no label.
         */
        private fun minLabelResId(setting: RecorderSetting) = when (setting) {
            is QualityRecorderSetting -> R.string.recorder_settings_quality_min_label
            is MicrophoneSensitivityRecorderSetting -> R.string.recorder_settings_microphone_sensitivity_min_label
            is LimiterRecorderSetting -> R.string.general_off
            else -> R.string.empty_string
        }

        private fun maxLabelResId(setting: RecorderSetting) = when (setting) {
            is QualityRecorderSetting -> R.string.recorder_settings_quality_max_label
            is MicrophoneSensitivityRecorderSetting -> R.string.recorder_settings_microphone_sensitivity_max_label
            is LimiterRecorderSetting -> R.string.recorder_settings_limiter_max_label
            else -> R.string.empty_string
        }

        /**
         * Builds the pin text for one setting. Only quality settings get a label, and whole values
         * drop the fraction, so 44.0 shows as "44" while 22.05 stays "22.05"; every other type
         * gets an empty string.
         */
        private fun settingLabel(setting: RecorderSetting) = when (setting) {
            is QualityRecorderSetting -> {
                val quality = setting.quality.value
                // quality % 1 is 0.0 exactly when the value has no fractional part.
                if (quality % 1 == 0.0) {
                    quality.toInt().toString()
                } else {
                    quality.toString()
                }
            }
            else -> ""
        }
    }

    /**
     * Settings currently chosen; each group places its right pin on the first of its settings
     * found in this set.
     */
    var selected = setOf<RecorderSetting>()
    /**
     * A group is drawn dimmed and blocked from touch when its first setting is in this set.
     */
    var disabled = setOf<RecorderSetting>()

    override val layoutResId: Int
        get() = R.layout.recorder_setting_range

    override fun newHolder(view: View) = RecorderSettingRangeHolder(view)

    override fun isFor(item: Any) = item is RecorderSettingRange

    override fun isFor(holder: RecyclerView.ViewHolder) = holder is RecorderSettingRangeHolder

    override fun onBindHolder(holder: RecorderSettingRangeHolder, item: RecorderSettingRange) {
        //read selectors dimensions
        if (selectorSizeDefault == 0) {
            // Zero means not yet measured. The dp sizes are converted once, using the first bound
            // view's display metrics, and kept in the plugin fields below.
            val displayMetrics = holder.itemView.context.resources.displayMetrics
            selectorSizeDefault = displayMetrics.dpToPx(6f)
            selectorSizeTempPins = displayMetrics.dpToPx(8f)
            pinRadius = displayMetrics.dpToPx(12f).toFloat()
        }
        //read selections and setup
        val selectedSetting = item.range.firstOrNull{selected.contains(it)}
        // The range must not be empty, because first() throws on an empty list; this first setting
        // stands for the whole group in every lookup below.
        val firstRangeValue = item.range.first()
        val minIcon = minIconResId(firstRangeValue)
        val maxIcon = maxIconResId(firstRangeValue)
        val minLabel = minLabelResId(firstRangeValue)
        val maxLabel = maxLabelResId(firstRangeValue)
        //min and max icons and labels
        if(minIcon == R.drawable.empty_drawable) {
            // Each sentinel hides its view with GONE, and each real resource both sets the view
            // and restores VISIBLE, because a recycled holder may still carry a previous group's
            // state.
            holder.minIcon.visibility = View.GONE
        } else {
            holder.minIcon.setImageResource(minIcon)
            holder.minIcon.visibility = View.VISIBLE
        }
        if(maxIcon == R.drawable.empty_drawable) {
            holder.maxIcon.visibility = View.GONE
        } else {
            holder.maxIcon.setImageResource(maxIcon)
            holder.maxIcon.visibility = View.VISIBLE
        }
        if(minLabel == R.string.empty_string) {
            holder.minLabel.visibility = View.GONE
        } else {
            holder.minLabel.setText(minLabel)
            holder.minLabel.visibility = View.VISIBLE
        }
        if(maxLabel == R.string.empty_string) {
            holder.maxLabel.visibility = View.GONE
        } else {
            holder.maxLabel.setText(maxLabel)
            holder.maxLabel.visibility = View.VISIBLE
        }
        // One tick per setting, from 0 to size - 1, so a group of 5 settings gives tickEnd 4.
        holder.rangeBar.tickEnd = (item.range.size - 1).toFloat()
        // The left pin stays at 0 and the right pin goes to the selected setting's index; for
        // example, the third setting of the group puts it at 2.
        holder.rangeBar.setRangePinsByValue(0f, selectedSetting?.let{item.range.indexOf(it)}?.toFloat() ?: 0f)
        holder.rangeBar.setPinTextListener(object : RangeBar.PinTextListener {
            override fun getPinLabel(bar: RangeBar?, index: Int): String {
                // Indices past the end of the range get empty text; otherwise the label comes from
                // settingLabel for the setting at that tick.
                return if (index >= item.range.size) ""
                else settingLabel(item.range.get(index))
            }
        })
        //report the setting under the right pin when the touch ends
        holder.rangeBar.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // rightIndex is read at release, so the reported setting is the one under the
                // right pin after the drag; getOrNull skips an index outside the range.
                item.range.getOrNull(holder.rangeBar.rightIndex)?.apply(onClick)
            }
            // Returning false leaves the event unconsumed, so the RangeBar still handles the drag
            // itself.
            false
        }
        //update range bar options based on the first setting of the group
        if (temporaryPins(firstRangeValue)) {
            // Temporary pins pair with the larger 8dp selector and a zero pin radius; the other
            // style uses the 6dp selector and a 12dp pin radius.
            holder.rangeBar.setTemporaryPins(true)
            holder.rangeBarWrapper.setSelectorSize(selectorSizeTempPins)
            holder.rangeBar.setPinRadius(0f)
        } else {
            holder.rangeBar.setTemporaryPins(false)
            holder.rangeBarWrapper.setSelectorSize(selectorSizeDefault)
            holder.rangeBar.setPinRadius(pinRadius)
        }
        // A disabled group shows the touch blocker and fades every part to 0.38 alpha. The else
        // branch resets both, since holders are reused between groups.
        if (disabled.contains(item.range.first())) {
            holder.touchBlocker.visibility = View.VISIBLE
            holder.minIcon.alpha = 0.38f
            holder.maxIcon.alpha = 0.38f
            holder.minLabel.alpha = 0.38f
            holder.maxLabel.alpha = 0.38f
            holder.rangeBar.alpha = 0.38f
        } else {
            holder.touchBlocker.visibility = View.GONE
            holder.minIcon.alpha = 1.0f
            holder.maxIcon.alpha = 1.0f
            holder.minLabel.alpha = 1.0f
            holder.maxLabel.alpha = 1.0f
            holder.rangeBar.alpha = 1.0f
        }
    }

    /**
     * These stay zero until the first bind fills them, and they are then shared by every holder
     * this plugin binds.
     */
    private var selectorSizeDefault = 0
    private var selectorSizeTempPins = 0
    private var pinRadius = 0f

    /**
     * Looks up the row's views once per holder; each !! fails at creation if the layout lacks that
     * id. rangeBarWrapper wraps the same rangeBar and sets its selector size.
     */
    class RecorderSettingRangeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rangeBar = view.findViewById<RangeBar>(R.id.recorderSettingRangeBar)!!
        val rangeBarWrapper = RangeBarWrapper(rangeBar)
        val minIcon = view.findViewById<ImageView>(R.id.recorderSettingRangeMinIcon)!!
        val maxIcon = view.findViewById<ImageView>(R.id.recorderSettingRangeMaxIcon)!!
        val minLabel = view.findViewById<TextView>(R.id.recorderSettingRangeMinLabel)!!
        val maxLabel = view.findViewById<TextView>(R.id.recorderSettingRangeMaxLabel)!!
        val touchBlocker = view.findViewById<View>(R.id.recorderSettingRangeTouchBlocker)!!
    }
}
