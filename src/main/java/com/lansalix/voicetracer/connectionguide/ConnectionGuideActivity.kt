/*
 * Shows a connection guide until the DVT API reports a connection, then closes itself. A Boolean
 * extra set through newIntent decides whether the user may leave earlier through the up button and
 * back handling, and which screen name analytics records. It finishes at once if a connection
 * already exists; otherwise it listens for DVT_CONNECTED from onCreate until onDestroy.
 */
package com.lansalix.voicetracer.connectionguide

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.view.BaseActivity

/**
 * When launching this Activity from another Activity, use newIntent() to create the intent.
 */
class ConnectionGuideActivity : BaseActivity(), EventBus.Listener {

    private val analytics: Analytics = ComponentRegistry.analytics

    /**
     * Null when there is no intent; every check compares with true, so null acts as false.
     */
    private val allowClose: Boolean?
        get() = intent?.getBooleanExtra(KEY_ALLOW_CLOSE, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreenMode = true

        window.setFormat(PixelFormat.RGBA_8888)

        // The View overload, so BaseActivity makes the layout's toolbar the action bar.
        setContentView(layoutInflater.inflate(R.layout.activity_connection_guide, null))

        supportActionBar?.run {
            if (allowClose == true) {
                setDisplayHomeAsUpEnabled(true)
            }
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        }

        setTitle(R.string.general_connect)

        // finish() does not end onCreate, so the registration below still runs and stays paired
        // with the unregister in onDestroy.
        if (ComponentRegistry.dvtApi.connected) finish()

        ComponentRegistry.dvtApi.register(DvtEvent.DVT_CONNECTED, this)
    }

    override fun onResume() {
        super.onResume()

        analytics.screenViewed(
            if (allowClose == true) StaticScreenView.CONNECTION_GUIDE
            else StaticScreenView.BLOCKING_CONNECTION_GUIDE, this)
    }

    override fun onDestroy() {
        ComponentRegistry.dvtApi.unregister(DvtEvent.DVT_CONNECTED, this)
        super.onDestroy()
    }

    override fun onEvent(event: EventBus.Event, data: Any?) {
        // Registered only for DVT_CONNECTED, so any delivery means the device is connected.
        finish()
    }

    override fun handleOnBackPressed(): Boolean {
        // True when closing is not allowed, including when the extra or intent is missing.
        return allowClose != true
    }

    /**
     * Use this for launching this Activity from another Activity
     */
    companion object {

        private const val KEY_ALLOW_CLOSE = "ConnectionGuideActivity.ALLOW_CLOSE"

        @JvmStatic
        fun newIntent(context: Context, allowClose: Boolean = false): Intent {
            return Intent(context, ConnectionGuideActivity::class.java).apply {
                putExtra(KEY_ALLOW_CLOSE, allowClose)
            }
        }
    }
}
