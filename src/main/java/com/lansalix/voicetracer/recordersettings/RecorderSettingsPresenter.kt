/*
 * Presenter for the recorder settings screen. It mirrors the device's recorder settings into a
 * selection tracker that holds one required choice per setting type, builds the list of choices to
 * show, and sends the edited settings back through dvtApi. attachView registers for SETTINGS
 * events, renders, and asks the device for its settings. Each SETTINGS event resets the selection
 * from the device's values. Each click logs analytics, toggles a choice and calls updateSettings,
 * which rebuilds remoteSettings from the selection, renders it and sends it. remoteSettings stays
 * null until the first SETTINGS event, so nothing is sent before the device has answered.
 */
package com.lansalix.voicetracer.recordersettings

import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.RecordingFormatFamily
import com.lansalix.voicetracer.core.data.recording.RecordingFormatQuality
import com.lansalix.voicetracer.core.data.recording.RecordingFormatQualityMeasure
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.recordersettings.data.FolderRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.FormatFamilyRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.LimiterRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneSensitivityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneZoomRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.NoiseCutRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.QualityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.SceneRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.WindFilterRecorderSetting

/**
 * Receives DvtEvent.SETTINGS through EventBus.Listener while a view is attached, and drives the
 * view through RecorderSettingsContract.
 */
class RecorderSettingsPresenter(private val dvtApi: DvtApi,
                                private val selectionTracker: SelectionTracker,
                                private val analytics: Analytics)
    : RecorderSettingsContract.Presenter, EventBus.Listener
{
    companion object {
        /**
         * Device models compared against dvtApi.deviceModel in pcmQualities; for these, PCM
         * formats with a sample rate above 48 kHz are left out.
         */
        private val unsupported96KhzDvts = setOf("DVT4110")
    }

    // Settings last received from the device, then replaced on every updateSettings with values
    // built from the current selection.
    private var remoteSettings: RecorderSettings? = null
    // These option lists are lazy sequences, so each addAll re-runs the pipeline and creates new
    // setting objects; selection is matched by id, not by object identity.
    private val folders = RecordingFolder.values().asSequence()
        .filter { it != RecordingFolder.UNKNOWN && it != RecordingFolder.MUSIC }
        .map(::FolderRecorderSetting)
    // Scenes are listed in this fixed display order rather than sorted by id.
    private val scenes = listOf(Scene.NOTE, Scene.SPEECH_RECOGNITION, Scene.INTERVIEW, Scene.LECTURE, Scene.MUSIC, Scene.MEETING, Scene.CUSTOM)
        .map(::SceneRecorderSetting)
    private val formatFamilies = RecordingFormatFamily.values().asSequence()
        .filter { it != RecordingFormatFamily.UNKNOWN }
        .sortedBy { it.id }
        .map(::FormatFamilyRecorderSetting)
    private val microphoneZoom = MicrophoneZoom.values().asSequence()
        .filter { it != MicrophoneZoom.UNKNOWN }
        .sortedBy { it.id }
        .map(::MicrophoneZoomRecorderSetting)
    // Each MP3 format contributes its bit-rate quality, sorted ascending, so first() is the lowest
    // bit rate; first { } throws if an MP3 format has no bit-rate entry.
    private val mp3Qualities = RecordingFormat.values().asSequence()
        .filter { it.family == RecordingFormatFamily.MP3 }
        .map { it.quality.first { q -> q.measure == RecordingFormatQualityMeasure.BIT_RATE_KBPS } }
        .sortedBy { it.value }
        .map(::QualityRecorderSetting)
    // Because the sequence is lazy, deviceModel is read again on every iteration. A 96 kHz PCM
    // format on a DVT4110 is dropped, while a 48 kHz one is kept on every model.
    private val pcmQualities = RecordingFormat.values().asSequence()
        .filter { it.family == RecordingFormatFamily.PCM }
        // Some device models cannot record above 48 kHz
        .filter { !unsupported96KhzDvts.contains(dvtApi.deviceModel) || !it.quality.any { q -> q.measure == RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ && q.value > 48 } }
        .map { it.quality.first { q -> q.measure == RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ } }
        .sortedBy { it.value }
        .map(::QualityRecorderSetting)
    private val microphoneSensitivities = MicrophoneSensitivity.values().asSequence()
        .filter { it != MicrophoneSensitivity.UNKNOWN }
        .sortedBy { it.id }
        .map(::MicrophoneSensitivityRecorderSetting)
    private val limiters = Limiter.values().asSequence()
        .filter { it != Limiter.UNKNOWN }
        .sortedBy { it.id }
        .map(::LimiterRecorderSetting)
    private val noiseCuts = NoiseCut.values().asSequence()
        .filter { it != NoiseCut.UNKNOWN }
        .sortedBy { it.id }
        .map(::NoiseCutRecorderSetting)
    private val windFilters = WindFilter.values().asSequence()
        .filter { it != WindFilter.UNKNOWN }
        .sortedBy { it.id }
        .map(::WindFilterRecorderSetting)
    // Settings currently shown, in display order; replaced as a whole on each updateSettings.
    private var recorderSettings = emptyList<RecorderSetting>()
    private var view: RecorderSettingsContract.View? = null

    // Each group name here must match the typeId strings used in toggle calls and in the grouped
    // lookups in updateSettings.
    init {
        selectionTracker.trackSingleRequired("Folder")
        selectionTracker.trackSingleRequired("Scene")
        selectionTracker.trackSingleRequired("FormatFamily")
        selectionTracker.trackSingleRequired("MicrophoneZoom")
        selectionTracker.trackSingleRequired("Quality")
        selectionTracker.trackSingleRequired("MicrophoneSensitivity")
        selectionTracker.trackSingleRequired("Limiter")
        selectionTracker.trackSingleRequired("NoiseCut")
        selectionTracker.trackSingleRequired("WindFilter")
    }

    // Rebuilds the shown list, derives remoteSettings from the selection, renders the view and
    // pushes the result to the device; called after every click and every SETTINGS event.
    private fun updateSettings() {
        val recorderSettings: MutableList<RecorderSetting> = mutableListOf()
        recorderSettings.addAll(folders)
        recorderSettings.addAll(scenes)
        recorderSettings.addAll(formatFamilies)
        // Only the selected family's qualities are listed. If none of them is selected, for
        // example right after switching from PCM to MP3, the lowest one is toggled on so the
        // Quality group is not left empty.
        if (selectionTracker.isSelected(FormatFamilyRecorderSetting(RecordingFormatFamily.MP3).id)) {
            recorderSettings.addAll(mp3Qualities)
            if (mp3Qualities.none { selectionTracker.isSelected(it.id) }) {
                selectionTracker.toggle("Quality", mp3Qualities.first().id)
            }
        } else if (selectionTracker.isSelected(FormatFamilyRecorderSetting(RecordingFormatFamily.PCM).id)) {
            recorderSettings.addAll(pcmQualities)
            if (pcmQualities.none { selectionTracker.isSelected(it.id) }) {
                selectionTracker.toggle("Quality", pcmQualities.first().id)
            }
        }
        recorderSettings.addAll(microphoneSensitivities)
        recorderSettings.addAll(microphoneZoom)
        recorderSettings.addAll(limiters)
        recorderSettings.addAll(noiseCuts)
        recorderSettings.addAll(windFilters)
        this.recorderSettings = recorderSettings

        // Captured before remoteSettings is rebuilt below, so a scene change can be detected once
        // the new settings are sent.
        val previousScene = remoteSettings?.scene

        // Filtering the shown list, not every option, means a quality still selected from the
        // hidden family is not included.
        val selectedRecorderSettings = this.recorderSettings.filter { selectionTracker.isSelected(it.id) }

        // Runs only after the device has sent settings. The casts assume every group has a
        // selected entry among the shown settings; associateBy keeps the last entry per typeId.
        if (remoteSettings != null && selectedRecorderSettings.isNotEmpty()) {
            val grouped = selectedRecorderSettings.associateBy { it.typeId }
            val formatFamily = (grouped["FormatFamily"] as FormatFamilyRecorderSetting).formatFamily
            val quality = (grouped["Quality"] as QualityRecorderSetting).quality
            val folder = (grouped["Folder"] as FolderRecorderSetting).folder
            val scene = (grouped["Scene"] as SceneRecorderSetting).scene
            val microphoneSensitivity = (grouped["MicrophoneSensitivity"] as MicrophoneSensitivityRecorderSetting).microphoneSensitivity
            val microphoneZoom = (grouped["MicrophoneZoom"] as MicrophoneZoomRecorderSetting).microphoneZoom
            val noiseCut = (grouped["NoiseCut"] as NoiseCutRecorderSetting).noiseCut
            val windFilter = (grouped["WindFilter"] as WindFilterRecorderSetting).windFilter
            val limiter = (grouped["Limiter"] as LimiterRecorderSetting).limiter
            // The format is found by family plus a contained quality entry, e.g. family PCM
            // together with the selected sample-rate entry; !! throws if no format has that
            // combination.
            val format = RecordingFormat.values().find { it.family == formatFamily && it.quality.contains(quality) }!!
            remoteSettings = RecorderSettings(folder, scene, format, microphoneSensitivity, microphoneZoom, noiseCut, windFilter, limiter)
        }

        view?.apply {
            val newRecorderSettings = this@RecorderSettingsPresenter.recorderSettings
            // Unless the scene is CUSTOM, every setting except Folder and Scene is passed as
            // disabled, so only a custom scene lets the detailed options be edited.
            val disabledRecorderSettings = if(remoteSettings?.scene == Scene.CUSTOM) emptyList() else newRecorderSettings.filter { it.typeId != "Folder" && it.typeId != "Scene" }
            showSettings(newRecorderSettings, selectedRecorderSettings, disabledRecorderSettings)
        }

        // After sending, a switch to a different non-custom scene triggers a fresh read. The
        // device's reply then arrives as a SETTINGS event and resets the selection to that scene's
        // values.
        remoteSettings?.apply {
            dvtApi.setSettings(this)
            if (previousScene != null && previousScene != this.scene && this.scene != Scene.CUSTOM) {
                dvtApi.getSettings()
            }
        }
    }

    // The view is stored before updateSettings so the first render reaches it. The listener is
    // registered before getSettings so the reply is handled in onEvent.
    override fun attachView(view: RecorderSettingsContract.View) {
        this.view = view
        dvtApi.register(DvtEvent.SETTINGS, this)
        updateSettings()
        dvtApi.getSettings()
    }

    // With view cleared, later updateSettings calls still rebuild and send settings, but no longer
    // render.
    override fun detachView() {
        dvtApi.unregister(DvtEvent.SETTINGS, this)
        view = null
    }

    // Sends the current settings once more and asks the device to report them back before the view
    // closes.
    override fun onCloseClick() {
        remoteSettings?.apply {
            dvtApi.setSettings(this)
            dvtApi.getSettings()
        }
        view?.close()
    }

    // Logs the analytics event for the clicked type, then toggles the choice within its group and
    // re-renders, which also sends the settings to the device.
    override fun onRecorderSettingClick(setting: RecorderSetting) {
        when(setting.typeId) {
            "Quality" -> {
                val quality = (setting as QualityRecorderSetting).quality
                // Quality entries report by their measure, so sample-rate and bit-rate clicks are
                // counted separately; any other measure is not logged.
                when (quality.measure) {
                    RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ -> analytics.recorderSettingsSampleRateClicked()
                    RecordingFormatQualityMeasure.BIT_RATE_KBPS -> analytics.recorderSettingsBitRateClicked()
                    else -> {}
                }
            }
            "WindFilter" -> analytics.recorderSettingsWindFilterClicked()
            "MicrophoneZoom" -> analytics.recorderSettingsMicZoomClicked()
            "MicrophoneSensitivity" -> analytics.recorderSettingsMicSensitivityClicked()
            "Scene" -> analytics.recorderSettingsSceneClicked()
            "NoiseCut" -> analytics.recorderSettingsNoiseCutClicked()
            "FormatFamily" -> analytics.recorderSettingsFormatClicked()
            "Limiter" -> analytics.recorderSettingsLimiterClicked()
            "Folder" -> analytics.recorderSettingsFolderClicked()
        }
        selectionTracker.toggle(setting.typeId, setting.id)
        updateSettings()
    }

    // Replaces the whole selection with the device's reported values, one toggle per tracked
    // group, and then re-renders, which sends these values back through updateSettings.
    override fun onEvent(event: EventBus.Event, data: Any?) = when (event) {
        DvtEvent.SETTINGS -> {
            val newRemoteSettings = data as RecorderSettings
            remoteSettings = newRemoteSettings
            // Cleared first so that choices from the previous state, such as a quality from
            // another format family, do not stay selected.
            selectionTracker.clearSelection()
            selectionTracker.toggle("Folder", FolderRecorderSetting(newRemoteSettings.folder).id)
            selectionTracker.toggle("Scene", SceneRecorderSetting(newRemoteSettings.scene).id)
            selectionTracker.toggle("FormatFamily", FormatFamilyRecorderSetting(newRemoteSettings.recordingFormat.family).id)
            selectionTracker.toggle("MicrophoneZoom", MicrophoneZoomRecorderSetting(newRemoteSettings.microphoneZoom).id)
            // Uses the first quality entry of the device's format as the selected Quality.
            selectionTracker.toggle("Quality", QualityRecorderSetting(newRemoteSettings.recordingFormat.quality.first()).id)
            selectionTracker.toggle("MicrophoneSensitivity", MicrophoneSensitivityRecorderSetting(newRemoteSettings.microphoneSensitivity).id)
            selectionTracker.toggle("Limiter", LimiterRecorderSetting(newRemoteSettings.limiter).id)
            selectionTracker.toggle("NoiseCut", NoiseCutRecorderSetting(newRemoteSettings.noiseCut).id)
            selectionTracker.toggle("WindFilter", WindFilterRecorderSetting(newRemoteSettings.windFilter).id)
            updateSettings()
        }
        else -> {}
    }
}
