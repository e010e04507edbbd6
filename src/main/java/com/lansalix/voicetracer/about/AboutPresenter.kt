/*
 * Turns About-screen events into view calls and analytics settings. Switching on takes effect at
 * once and cancels any pending disable. Switching off first calls analyticsDisabled, then turns
 * off analytics and crash-logger collection after 1500 ms in a GlobalScope job, which a later
 * switch-on cancels.
 */
package com.lansalix.voicetracer.about

import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.crashlogging.CrashLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AboutPresenter
constructor(
	private val analytics: Analytics,
	private val crashLogger: CrashLogger,
) : AboutContract.Presenter {

	override fun attachView(view: AboutContract.View) {
		this.view = view
		if (analytics.collectionEnabled) {
			view.showAnalyticsSwitchedOn()
		} else {
			view.showAnalyticsSwitchedOff()
		}
	}

	override fun detachView() {
		view = null
	}

	override fun onTermsAndConditionsClick() {
		view?.showTermsAndConditions()
	}

	override fun onPrivacyPolicyClick() {
		view?.showPrivacyPolicy()
	}

	override fun onAnalyticsSwitchedOn() {
		// Cancelling the pending job first stops a quick off-then-on toggle from ending with
		// collection disabled.
		disableAnalyticsJob?.cancel()
		disableAnalyticsJob = null

		analytics.collectionEnabled = true
		crashLogger.collectionEnabled = true
		analytics.analyticsEnabled()
	}

	override fun onAnalyticsSwitchedOff() {
		analytics.analyticsDisabled()
		// Any earlier pending job is cancelled, so repeated switch-offs leave only one timer
		// running.
		disableAnalyticsJob?.cancel()
		// Collection is turned off after a short delay, cancelled if switched back on
		disableAnalyticsJob = GlobalScope.launch {
			// The first check skips work if the job was cancelled before it started. delay throws
			// if the job is cancelled while it waits, and the second check covers a cancellation
			// that lands just as the delay ends.
			if (!isActive) return@launch
			delay(1500)
			if (!isActive) return@launch

			analytics.collectionEnabled = false
			crashLogger.collectionEnabled = false
		}
	}

	private var view: AboutContract.View? = null
	private var disableAnalyticsJob: Job? = null
}
