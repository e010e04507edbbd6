/*
 * Holds a list of filter options gathered into one group.
 */
package com.lansalix.voicetracer.recordingfiltering.data

internal data class RecordingFilterOptionGroup(
        val filterOptions: List<RecordingFilterOption>
)
