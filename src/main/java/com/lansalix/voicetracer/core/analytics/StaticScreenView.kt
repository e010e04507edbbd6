package com.lansalix.voicetracer.core.analytics

import java.util.Locale

/**
 * Names come from the constant names, so renaming a constant changes the name reported for that
 * screen.
 */
enum class StaticScreenView : ScreenView {
    REGISTRATION,
    BLOCKING_CONNECTION_GUIDE,
    CONNECTION_GUIDE,
    RECORDING_LIST,
    APP_MENU,
    FILTER_RECORDINGS,
    RECORDER,
    RECORDER_SETTINGS,
    ABOUT,
    ;

    // e.g. RECORDING_LIST -> "Recording list"
    override val screenName: String
        get() = name.split("_").joinToString(" ") {
            // Both case changes use the device's default locale, so the same constant can produce
            // different text on different devices.
            it.lowercase(Locale.getDefault())
        }.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
}
