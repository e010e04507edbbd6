/*
 * Declares a class with no members that does not implement RecorderSetting.
 */
package com.lansalix.voicetracer.recordersettings.data

class SampleRateRecorderSetting
