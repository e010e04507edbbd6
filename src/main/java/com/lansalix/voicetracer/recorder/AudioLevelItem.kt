package com.lansalix.voicetracer.recorder

/**
 * One tick row of the level meter. position also serves as its stable item id.
 */
data class AudioLevelItem(
    val position: Long,
    val left: AudioLevelItemState,
    val right: AudioLevelItemState
)
