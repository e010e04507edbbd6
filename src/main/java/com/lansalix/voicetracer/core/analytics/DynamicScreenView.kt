/*
 * Wraps a screen name that is only known at runtime, for screen-view reporting.
 */
package com.lansalix.voicetracer.core.analytics

class DynamicScreenView(override val screenName: String) : ScreenView
