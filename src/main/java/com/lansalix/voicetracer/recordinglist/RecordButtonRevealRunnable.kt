package com.lansalix.voicetracer.recordinglist

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

private class RecordButtonRevealRunnable(
    private val button: ExtendedFloatingActionButton,
) : Runnable {
    // Reveals the button only if its tag still marks it as the record button.
    override fun run() {
        // The tag is read at run time, so a tag change after creation suppresses the reveal.
        if (button.tag == RecordingListActivity.FAB_ACTION_RECORD) {
            button.show()
            button.extend()
        }
    }
}
