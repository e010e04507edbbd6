/*
 * Wraps the activity's onFilterOptionsSelected method as a one-argument function, so the chosen
 * filter options can be handed on as a plain callback.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption

import kotlin.jvm.internal.FunctionReferenceImpl

private class FilterOptionsSelectedReference(
    @Suppress("Unused")
    private var receiver: RecordingListActivity,
) : FunctionReferenceImpl(
    1,
    receiver,
    RecordingListActivity::class.java,
    "onFilterOptionsSelected",
    "onFilterOptionsSelected(Ljava/util/List;)V",
    0,
), Function1<List<RecordingFilterOption>, Any?> {
    override fun invoke(recordingFilterOptions: List<RecordingFilterOption>) {
        // The list is forwarded unchanged to the activity captured at construction.
        receiver.onFilterOptionsSelected(recordingFilterOptions)
    }
}
