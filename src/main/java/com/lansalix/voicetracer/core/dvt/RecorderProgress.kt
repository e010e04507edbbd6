/*
 * Holds one progress sample: elapsed milliseconds plus separate left and right level values.
 */
package com.lansalix.voicetracer.core.dvt

data class RecorderProgress(val progressMilliseconds: Long, val leftLevel: Int, val rightLevel: Int)
