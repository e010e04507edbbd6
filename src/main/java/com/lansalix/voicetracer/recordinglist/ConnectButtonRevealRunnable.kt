package com.lansalix.voicetracer.recordinglist

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

private class ConnectButtonRevealRunnable(
    private val button: ExtendedFloatingActionButton,
) : Runnable {
    // Reveals the button only if its tag still marks it as the connect button.
    override fun run() {
        // The tag is read at run time, so a tag change after creation suppresses the reveal.
        if (button.tag == RecordingListActivity.FAB_ACTION_CONNECT) {
            button.show()
            button.extend()
        }
    }
}
