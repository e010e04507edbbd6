/*
 * Adapts the presenter's onRecordingSelectClick into a one-argument function taking a recording,
 * so a list item's select click can be delivered as a plain callback.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.core.data.recording.Recording

import kotlin.jvm.internal.FunctionReferenceImpl

private class RecordingSelectClickReference(
    @Suppress("Unused")
    private var receiver: RecordingListContract.Presenter,
) : FunctionReferenceImpl(
    1,
    receiver,
    RecordingListContract.Presenter::class.java,
    "onRecordingSelectClick",
    "onRecordingSelectClick(Lcom/lansalix/voicetracer/core/data/recording/Recording;)V",
    0,
), Function1<Recording, Any?> {
    /**
     * Each call forwards the recording unchanged to the presenter captured at construction.
     */
    override fun invoke(recording: Recording) {
        receiver.onRecordingSelectClick(recording = recording)
    }
}
