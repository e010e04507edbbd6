/*
 * Inflates the recorder settings panel into the given container and drives it through a backdrop
 * behavior: the presenter pushes settings through showSettings, and item clicks from all three
 * setting plugins go back to presenter.onRecorderSettingClick. showSettings groups settings by
 * typeId into section headers, range items, toggle items or token groups, then on a posted
 * callback hands the selected and disabled sets to the plugins and refreshes the adapter. open and
 * close must pair up: open attaches the presenter, shows the root and logs a screen view; close
 * logs which close path was taken, detaches the presenter and hides the root after a delay.
 */
package com.lansalix.voicetracer.recordersettings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.data.recording.RecordingFormatQualityMeasure
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.core.view.SectionHeaderItem
import com.lansalix.voicetracer.core.view.SectionHeaderItemPlugin
import com.lansalix.voicetracer.core.view.VerticalFullBleedDivider
import com.lansalix.voicetracer.core.view.VerticalFullBleedDividerPlugin
import com.lansalix.voicetracer.databinding.RecorderSettingsBinding
import com.lansalix.voicetracer.recordersettings.data.FolderRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.FormatFamilyRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.LimiterRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneSensitivityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneZoomRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.QualityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingGroup
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingRange
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingToggle
import com.lansalix.voicetracer.recordersettings.data.SceneRecorderSetting
import ru.semper_viventem.backdrop.BackdropBehavior

class BackdropRecorderSettingsView(
    private val presenter: RecorderSettingsContract.Presenter,
    private val parentActivity: BaseActivity,
    container: ViewGroup,
    private val backdropBehavior: BackdropBehavior,
    private val analytics: Analytics
) : RecorderSettingsContract.View {

    private val context = container.context

    private val binding = RecorderSettingsBinding.inflate(
        LayoutInflater.from(container.context),
        container,
        false
    )

    private val settingGroupPlugin = RecorderSettingGroupItemPlugin(presenter::onRecorderSettingClick)
    private val settingRangePlugin = RecorderSettingRangePlugin(presenter::onRecorderSettingClick)
    private val settingTogglePlugin = RecorderSettingTogglePlugin(presenter::onRecorderSettingClick)

    /**
     * Set by open() and cleared by close(); isOpen() also requires the root to still have a
     * parent.
     */
    private var isOpen: Boolean = false
    /**
     * Marks that the next close() came from the collapse button, so close() logs a collapse
     * instead of a close; close() resets it either way.
     */
    private var wasCollapseClicked: Boolean = false

    /**
     * One shared instance, so open() can cancel a hide queued by init or by close().
     */
    private val hideRunnable = Runnable { binding.root.visibility = View.GONE }

    private val adapter = RecyclerViewItemPluginAdapter(
        context,
        SectionHeaderItemPlugin(),
        VerticalFullBleedDividerPlugin(),
        settingGroupPlugin,
        settingRangePlugin,
        settingTogglePlugin
    )

    companion object {
        // One shared divider instance is reused for every list built by showSettings.
        private val TOGGLE_DIVIDER = VerticalFullBleedDivider()

        // Picks a section title from the first setting of a group; quality titles depend on the
        // measure. Unmatched types and other measures map to R.string.empty_string, and
        // showSettings adds a header only when the resolved title is not empty.
        private fun RecorderSetting.groupTitleResId(): Int {
            return when (this) {
                is SceneRecorderSetting -> R.string.recorder_settings_scene
                is FormatFamilyRecorderSetting -> R.string.recorder_settings_recording_format
                is FolderRecorderSetting -> R.string.recorder_settings_folder
                is MicrophoneZoomRecorderSetting -> R.string.recorder_settings_microphone_zoom
                is QualityRecorderSetting -> when (quality.measure) {
                    RecordingFormatQualityMeasure.BIT_RATE_KBPS -> R.string.recorder_settings_bit_rate
                    RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ -> R.string.recorder_settings_sample_rate
                    else -> R.string.empty_string
                }
                is MicrophoneSensitivityRecorderSetting -> R.string.recorder_settings_microphone_sensitivity
                is LimiterRecorderSetting -> R.string.recorder_settings_limiter
                else -> R.string.empty_string
            }
        }
    }

    init {
        container.addView(binding.root)

        binding.recorderSettingsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@BackdropRecorderSettingsView.adapter
        }

        binding.recorderSettingsCollapse.setOnClickListener {
            wasCollapseClicked = true
            presenter.onCloseClick()
        }

        // Leaves the presenter detached after one attach; only open() attaches it for the panel's
        // open lifetime.
        presenter.attachView(this)
        presenter.detachView()

        // Hiding is posted rather than done now, so it runs after work already queued on the main
        // thread. An open() before it runs cancels it.
        binding.root.post(hideRunnable)
    }

    override fun open() {
        isOpen = true
        // Cancelling the pending hide before setting VISIBLE keeps a hide queued by a recent
        // close() from hiding the reopened panel.
        binding.root.removeCallbacks(hideRunnable)
        binding.root.visibility = View.VISIBLE
        presenter.attachView(this)
        backdropBehavior.open()
        analytics.screenViewed(StaticScreenView.RECORDER_SETTINGS, parentActivity)
    }

    override fun close() {
        if (wasCollapseClicked) {
            wasCollapseClicked = false
            analytics.recorderSettingsCollapseClicked()
        } else {
            analytics.recorderSettingsCloseClicked()
        }
        isOpen = false
        // The root is hidden 300 ms after the backdrop starts closing. An open() inside that
        // window removes the callback and keeps the panel visible.
        backdropBehavior.close()
        presenter.detachView()
        binding.root.postDelayed(hideRunnable, 300L)
    }

    override fun isOpen(): Boolean {
        return binding.root.parent != null && isOpen
    }

    override fun showSettings(
        settings: List<RecorderSetting>,
        selected: List<RecorderSetting>,
        disabled: List<RecorderSetting>
    ) {
        binding.recorderSettingsRecyclerView.removeCallbacks(null)

        // Cleared after every group, toggles included, so only the first group added can get a
        // header with !isFirst false. For example, with Scene then Quality, the Scene header gets
        // false and the Quality header gets true.
        var isFirst = true
        var isFirstToggle = true
        val items = mutableListOf<Any>()
        // groupBy keeps keys in order of first appearance, so sections follow the order of the
        // settings list.
        settings
            .groupBy { it.typeId }
            .forEach { (id, settings) ->
                val title = context.getString(settings.first().groupTitleResId())
                when (id) {
                    "Quality", "MicrophoneSensitivity", "Limiter" -> {
                        if (title.isNotEmpty()) {
                            // Range headers pass false as the third argument and group headers
                            // pass true; the last argument is false when the group's first setting
                            // is in disabled.
                            items.add(SectionHeaderItem(title, !isFirst, false, !disabled.contains(settings.first())))
                        }
                        items.add(RecorderSettingRange(settings))
                    }
                    "NoiseCut", "WindFilter" -> {
                        // A single divider goes before the first toggle; each toggle needs exactly two options
                        if (isFirstToggle) {
                            items.add(TOGGLE_DIVIDER)
                            isFirstToggle = false
                        }

                        // A toggle group of any other size adds no item, but the divider above is
                        // still added on the first toggle group.
                        if (settings.size == 2) {
                            items.add(RecorderSettingToggle(settings[0], settings[1]))
                        }
                    }
                    else -> {
                        if (title.isNotEmpty()) {
                            items.add(SectionHeaderItem(title, !isFirst, true, !disabled.contains(settings.first())))
                        }
                        items.add(RecorderSettingGroup(settings))
                    }
                }
                isFirst = false
            }

        // The list is built at once, but the plugins and adapter are updated together in a posted
        // callback, so a bind never mixes old item lists with new sets.
        binding.recorderSettingsRecyclerView.post {
            settingGroupPlugin.selected = selected.toSet()
            // All three plugins share the same Set instances, so they agree on what is selected
            // and disabled.
            settingRangePlugin.selected = settingGroupPlugin.selected
            settingTogglePlugin.selected = settingGroupPlugin.selected

            settingGroupPlugin.disabled = disabled.toSet()
            settingRangePlugin.disabled = settingGroupPlugin.disabled
            settingTogglePlugin.disabled = settingGroupPlugin.disabled
            adapter.setItems(items)
            // A full refresh rebinds every row, which is how group rows pass the new sets to their
            // nested token lists.
            adapter.notifyDataSetChanged()
        }
    }
}
