/*
 * Menu entries; the presenter shows them in this declaration order.
 */
package com.lansalix.voicetracer.appmenu

internal enum class AppMenuItem {
    FREE_UP_SPACE,
    SEMBLY_AI,
    ABOUT,
    HELP,
    YOUTUBE,
    TWITTER,
    FACEBOOK,
    WEB
}
