/*
 * Shows the About screen with the version text, links to the terms and the privacy policy, and an
 * analytics switch, and forwards user actions to an AboutPresenter. The presenter is attached in
 * onResume and detached in onPause, so clicks outside that window reach no view. On attach, the
 * presenter pushes the current analytics state back through showAnalyticsSwitchedOn or
 * showAnalyticsSwitchedOff. Long-pressing the version copies the build's version code to the
 * clipboard.
 */
package com.lansalix.voicetracer.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.lansalix.voicetracer.BuildConfig
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.databinding.AboutActivityBinding

class AboutActivity : BaseActivity(), AboutContract.View {

	// <editor-fold desc="Lifecycle">
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fullScreenMode = true

		// Content
		binding = AboutActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Action bar
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
		}
		setTitle(R.string.about_title)

		// Link labels with a trailing arrow
		binding.aboutTermsAndConditions.text = getString(R.string.general_terms_and_conditions) + " ›"
		binding.aboutPrivacyPolicy.text = getString(R.string.general_privacy_policy) + " ›"

		// Version info: release builds show only the first three version parts
		val versionName = when (BuildConfig.BUILD_TYPE.lowercase() == "release") {
			true -> BuildConfig.VERSION_NAME.split(".").take(3).joinToString(separator = ".")
			false -> BuildConfig.VERSION_NAME
		}
		binding.aboutVersion.text = getString(R.string.about_version, versionName)

		// User click handling
		binding.aboutTermsAndConditions.setOnClickListener {
			presenter.onTermsAndConditionsClick()
		}
		binding.aboutPrivacyPolicy.setOnClickListener {
			presenter.onPrivacyPolicyClick()
		}
		binding.aboutAnalyticsSwitch.setOnCheckedChangeListener(this::onAnalyticsSwitched)
		binding.aboutVersion.setOnLongClickListener(this::copyVersionToClipboard)
	}

	/**
	 * Copy version code to clipboard...
	 */
	private fun copyVersionToClipboard(view: View): Boolean {
		Toast.makeText(this, "Copied to clipboard!", Toast.LENGTH_SHORT).show()
		val clipboard: ClipboardManager? = getSystemService(ClipboardManager::class.java)
		// This copies the numeric version code, not the version name shown on screen.
		val clip = ClipData.newPlainText("PVT app version", BuildConfig.VERSION_CODE.toString())
		clipboard?.setPrimaryClip(clip)
		// Returning false leaves the long click unconsumed, so other handling of it may still run.
		return false
	}

	override fun onResume() {
		super.onResume()
		// attachView sets the switch right away, so binding must already be inflated, which
		// onCreate guarantees.
		presenter.attachView(this)
		analytics.screenViewed(StaticScreenView.ABOUT, this)
	}

	override fun onPause() {
		// The view is detached before the base pause, so presenter callbacks that arrive after
		// this do nothing.
		presenter.detachView()
		super.onPause()
	}
	// </editor-fold>

	// <editor-fold desc="Presenter view">
	override fun showTermsAndConditions() {
		val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_terms_and_conditions)))
		startActivity(browserIntent)
	}

	override fun showPrivacyPolicy() {
		val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy)))
		startActivity(browserIntent)
	}

	override fun showAnalyticsSwitchedOn() {
		// The listener is removed while the state is set so that an update driven by the presenter
		// does not come back as a user toggle and call the presenter again.
		binding.aboutAnalyticsSwitch.setOnCheckedChangeListener(null)
		binding.aboutAnalyticsSwitch.setChecked(true)
		binding.aboutAnalyticsSwitch.setOnCheckedChangeListener(this::onAnalyticsSwitched)
	}

	override fun showAnalyticsSwitchedOff() {
		binding.aboutAnalyticsSwitch.setOnCheckedChangeListener(null)
		binding.aboutAnalyticsSwitch.setChecked(false)
		binding.aboutAnalyticsSwitch.setOnCheckedChangeListener(this::onAnalyticsSwitched)
	}

	private fun onAnalyticsSwitched(button: Button, isChecked: Boolean) {
		if (isChecked) {
			presenter.onAnalyticsSwitchedOn()
		} else {
			presenter.onAnalyticsSwitchedOff()
		}
	}
	// </editor-fold>

	// <editor-fold desc="Private">
	private lateinit var binding: AboutActivityBinding
	private val analytics = ComponentRegistry.analytics
	/**
	 * Each activity instance creates a new presenter, and a pending disable job it started keeps
	 * running in GlobalScope after the activity is gone.
	 */
	private val presenter = AboutPresenter(
		analytics = analytics,
		crashLogger = ComponentRegistry.crashLogger,
	)
	// </editor-fold>

	companion object {
		fun newIntent(context: Context): Intent {
			return Intent(context, AboutActivity::class.java)
		}
	}
}
