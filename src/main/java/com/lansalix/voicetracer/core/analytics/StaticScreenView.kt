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
            // Both case changes use the root locale, so every device reports the same text.
            it.lowercase(Locale.ROOT)
        }.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }
}
