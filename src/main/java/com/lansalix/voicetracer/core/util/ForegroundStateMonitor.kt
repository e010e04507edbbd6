/*
 * Tracks whether the app has a visible activity by registering itself for activity lifecycle
 * callbacks when it is built. A resume adds the activity's hash code to a set and a stop removes
 * it. The set reaching one entry, or becoming empty, schedules a change on the main looper 500 ms
 * later. A newer schedule cancels the pending one, so a stop followed by a resume within 500 ms
 * leaves only the last change. The runnable sets the volatile flag and then tells every registered
 * listener.
 */
package com.lansalix.voicetracer.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.lansalix.voicetracer.core.util.log.Log
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

class ForegroundStateMonitor(context: Context, private val log: Log) :
    Application.ActivityLifecycleCallbacks,
    AppForegroundState {
    companion object {
        private const val STATE_CHANGE_VALIDITY_DELAY = 500L
    }

    @Volatile
    private var inForeground = false
    /**
     * Keyed by hashCode, so two activities with equal hash codes count as one session.
     */
    private val mSessions: MutableSet<Int> = HashSet()
    private val mChangeStateRunnables: ArrayList<ChangeStateRunnable> = ArrayList()
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
     */
    private val mListeners = CopyOnWriteArrayList<AppForegroundState.Listener>()
    private val mHandler = Handler(Looper.getMainLooper())

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun isInForeground(): Boolean {
        return inForeground
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        mSessions.add(activity.hashCode())
        if (mSessions.size == 1) {
            scheduleStateChange(true)
        }
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        mSessions.remove(activity.hashCode())
        if (mSessions.isEmpty()) {
            scheduleStateChange(false)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun addListener(listener: AppForegroundState.Listener) {
        // Duplicates are ignored, so each listener is called once per transition.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
            log.i(this::class.java, "Added listener: $listener")
        }
    }

    private fun scheduleStateChange(foreground: Boolean) {
        // Cancels the pending runnable before posting the new one, so at most one change is queued
        // and only the latest direction takes effect.
        mChangeStateRunnables.forEach { mHandler.removeCallbacks(it) }
        mChangeStateRunnables.clear()
        val runnable = ChangeStateRunnable(foreground)
        mChangeStateRunnables.add(runnable)
        mHandler.postDelayed(runnable, STATE_CHANGE_VALIDITY_DELAY)
    }

    override fun removeListener(listener: AppForegroundState.Listener) {
        if (mListeners.remove(listener)) {
            log.i(this::class.java, "Removed listener: $listener")
        }
    }

    private inner class ChangeStateRunnable(private val mToForeground: Boolean) : Runnable {
        override fun run() {
            // Written on the main thread; volatile makes the new value visible to isInForeground
            // callers on other threads.
            inForeground = mToForeground
            if (isInForeground()) {
                log.i(ForegroundStateMonitor::class.java, "Transitioned to foreground.")
                mListeners.forEach { it.onTransitionedToForeground() }
            } else {
                log.i(ForegroundStateMonitor::class.java, "Transitioned to background.")
                mListeners.forEach { it.onTransitionedToBackground() }
            }
        }
    }
}
