/*
 * Checks the settings presenter's rules without a screen. The Panel view keeps whatever
 * showSettings last received. panelFor attaches a fresh presenter, posts one RecorderSettings on
 * the SETTINGS event and detaches, and the panel keeps its fields afterwards. The tests then
 * compare which settings were listed and which were disabled, for preset against custom scenes and
 * for two device models.
 */
package com.lansalix.voicetracer.recordersettings

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.recordersettings.data.QualityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The panel's rules, on the presenter fed the device's Settings through the app's (unconnected) device API. */
@RunWith(RobolectricTestRunner::class)
class RecorderSettingsRulesTest {

    /** Keeps what the presenter last showed. */
    private class Panel : RecorderSettingsContract.View {
        /**
         * Both lists stay empty until the presenter shows something.
         */
        var settings = emptyList<RecorderSetting>()
        var disabled = emptyList<RecorderSetting>()
        override fun isOpen() = true
        override fun open() {}
        override fun close() {}
        override fun showSettings(settings: List<RecorderSetting>, selected: List<RecorderSetting>, disabled: List<RecorderSetting>) {
            this.settings = settings
            this.disabled = disabled
        }
    }

    private fun panelFor(dvtApi: DvtApi, scene: Scene, format: RecordingFormat): Panel {
        val panel = Panel()
        val presenter = RecorderSettingsPresenter(dvtApi, SelectionTracker(), ComponentRegistry.analytics)
        // The view is attached before the post, so the presenter's handling of the SETTINGS event
        // can reach this panel.
        presenter.attachView(panel)
        // Only the scene and the format vary between tests; every other value is fixed.
        dvtApi.post(DvtEvent.SETTINGS, RecorderSettings(RecordingFolder.C, scene, format, MicrophoneSensitivity.MEDIUM,
            MicrophoneZoom.UNIDIRECTIONAL, NoiseCut.ON, WindFilter.OFF, Limiter.MID))
        presenter.detachView()
        return panel
    }

    @Test
    fun presetScenesLockAllButFolderAndScene() {
        val preset = panelFor(ComponentRegistry.dvtApi, Scene.MEETING, RecordingFormat.MP3_64)
        // Under a preset scene, the disabled list equals the listed settings minus Folder and
        // Scene, in the same order.
        assertEquals(preset.settings.filter { it.typeId != "Folder" && it.typeId != "Scene" }, preset.disabled)
        assertEquals(setOf("FormatFamily", "Quality", "MicrophoneSensitivity", "MicrophoneZoom", "Limiter", "NoiseCut", "WindFilter"),
            preset.disabled.map { it.typeId }.toSet())

        // The custom scene disables nothing.
        assertEquals(emptyList<RecorderSetting>(), panelFor(ComponentRegistry.dvtApi, Scene.CUSTOM, RecordingFormat.MP3_64).disabled)
    }

    @Test
    fun the96KhzSampleRateIsHiddenForTheNamedModel() {
        fun sampleRates(dvtApi: DvtApi) = panelFor(dvtApi, Scene.CUSTOM, RecordingFormat.PCM_44).settings
            .filterIsInstance<QualityRecorderSetting>().map { it.quality.value }

        // The model the presenter names, read from it rather than repeated here.
        val model = RecorderSettingsPresenter::class.java.getDeclaredField("unsupported96KhzDvts")
            .apply { isAccessible = true }.get(null) as Set<*>
        // Kotlin delegation: every member comes from the app's dvtApi except deviceModel. single()
        // fails unless the presenter's set holds exactly one model.
        val namedModel = object : DvtApi by ComponentRegistry.dvtApi {
            override val deviceModel = model.single() as String
        }
        val otherModel = object : DvtApi by ComponentRegistry.dvtApi {
            override val deviceModel = "STANDIN"
        }
        // For PCM_44 the qualities are sample rates, and the named model lacks only 96.0.
        assertEquals(listOf(22.0, 44.1, 48.0), sampleRates(namedModel))
        assertEquals(listOf(22.0, 44.1, 48.0, 96.0), sampleRates(otherModel))
    }
}
