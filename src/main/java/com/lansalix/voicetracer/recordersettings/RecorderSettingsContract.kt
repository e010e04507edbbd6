/*
 * Links the recorder settings presenter and its view. The presenter is attached to a view, takes
 * setting clicks and close requests, and sends the view lists of all, selected and disabled
 * settings to show.
 */
package com.lansalix.voicetracer.recordersettings

import com.lansalix.voicetracer.recordersettings.data.RecorderSetting

interface RecorderSettingsContract {
    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun onRecorderSettingClick(setting: RecorderSetting)
        fun onCloseClick()
    }

    interface View {
        fun isOpen(): Boolean
        fun open()
        fun close()
        fun showSettings(
            settings: List<RecorderSetting>,
            selected: List<RecorderSetting>,
            disabled: List<RecorderSetting>
        )
    }
}
