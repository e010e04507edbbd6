/*
 * Pairs two recorder settings, one for the off state and one for the on state.
 */
package com.lansalix.voicetracer.recordersettings.data

data class RecorderSettingToggle(val off: RecorderSetting, val on: RecorderSetting)
