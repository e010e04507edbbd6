/*
 * Bundles a list of recorder settings into one value that is compared by its contents.
 */
package com.lansalix.voicetracer.recordersettings.data

data class RecorderSettingGroup(val settings: List<RecorderSetting>)
