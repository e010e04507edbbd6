/*
 * Wraps a noise cut as a recorder setting of type NoiseCut. Its id is the noise cut's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recorder.NoiseCut

data class NoiseCutRecorderSetting(
    val noiseCut: NoiseCut
) : RecorderSetting {

    override val id: String
        get() = noiseCut.rawName


    override val typeId: String
        get() = TYPE_ID


    companion object {
        /**
         * The value every NoiseCut setting reports as its typeId.
         */
        const val TYPE_ID = "NoiseCut"
    }
}
