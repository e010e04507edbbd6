/*
 * No-argument callback that, when invoked, passes the captured recordings to the activity's
 * quick-actions presenter through onConfirmDeleteClick, so the list chosen at creation is the one
 * deleted.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.core.data.recording.Recording

import kotlin.jvm.internal.Lambda

private class ConfirmDeleteAction(
    private val activity: RecordingListActivity,
    private val recordings: List<Recording>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        activity.recordingQuickActionsPresenter.onConfirmDeleteClick(recordings)
    }
}
