/*
 * Lists the four states a channel tick can show.
 */
package com.lansalix.voicetracer.recorder

enum class AudioLevelItemState {
    ACTIVE, INACTIVE, HIGH, TOP
}
