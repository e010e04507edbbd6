/*
 * Gives the name a screen is reported under in screen-view analytics.
 */
package com.lansalix.voicetracer.core.analytics

interface ScreenView {
    val screenName: String
}
