package com.lansalix.voicetracer.core.dvt

/**
 * Data class to hold download progress information
 */
data class DownloadProgress(
    val elapsedSeconds: Long,
    val remainingSeconds: Long,
    val percentComplete: Int,
)
