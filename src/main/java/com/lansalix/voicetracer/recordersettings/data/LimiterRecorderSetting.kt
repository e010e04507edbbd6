/*
 * Wraps a limiter as a recorder setting of type Limiter. Its state id is the limiter's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recorder.Limiter

data class LimiterRecorderSetting(
    val limiter: Limiter
) : RecorderSetting {

    override val id: String
        get() = limiter.rawName


    override val typeId: String
        get() = TYPE_ID


    companion object {
        /**
         * The value that typeId returns for every limiter setting.
         */
        const val TYPE_ID = "Limiter"
    }
}
