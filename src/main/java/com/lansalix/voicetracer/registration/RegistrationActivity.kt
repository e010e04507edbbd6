/*
 * Runs a registration form with first name, last name, email, a terms switch and a marketing
 * switch, and passes every edit, toggle and submit to a presenter. The presenter answers through
 * the View methods here: it shows or clears field errors, enables or disables submit, shows
 * progress, and finally opens the recording list. The presenter is built when the activity is
 * constructed, receives the switches' starting states in onCreate, is attached at the end of
 * onCreate and is detached in onDestroy. Most View callbacks go through runOnUiThread, so the
 * presenter may call them from a background thread.
 */
package com.lansalix.voicetracer.registration

import android.graphics.PixelFormat
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.util.event.SimpleEventBus
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.databinding.RegistrationActivityBinding
import com.lansalix.voicetracer.recordinglist.RecordingListActivity

class RegistrationActivity : BaseActivity(), RegistrationContract.View {

    private val log = ComponentRegistry.appLog
    private val analytics: Analytics = ComponentRegistry.analytics
    private val presenter: RegistrationContract.Presenter
    private lateinit var binding: RegistrationActivityBinding
    private lateinit var inputMethodManager: InputMethodManager
    /**
     * Both hint colours stay 0 until onCreate resolves them, so the show and hide methods depend
     * on onCreate having run.
     */
    private var errorHintColor = 0
    private var validHintColor = 0

    /**
     * Runs at construction, before onCreate, so ComponentRegistry must already hold the device
     * info, API, preferences and log by then.
     */
    init {
        val iso2Country = ComponentRegistry.deviceInfo.iso2Country
        val iso2Language = ComponentRegistry.deviceInfo.iso2Language
        presenter = RegistrationPresenter(
            ComponentRegistry.dvtApi,
            ComponentRegistry.appPreferences,
            OkHttpRegistrationRequest(iso2Country, iso2Language, SimpleEventBus(), log),
            EmailValidator(),
            log
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the system does not supply an InputMethodManager.
        inputMethodManager = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!

        fullScreenMode = true
        window.setFormat(PixelFormat.RGBA_8888)

        errorHintColor = ContextCompat.getColor(this, R.color.Philips_Red_Accent)
        validHintColor = ContextCompat.getColor(this, R.color.text_dark_secondary)

        binding = RegistrationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with (binding) {
            registrationFirstNameInput.addTextChangedListener(InputTextWatcher(registrationFirstNameInput))
            registrationLastNameInput.addTextChangedListener(InputTextWatcher(registrationLastNameInput))
            registrationEmailInput.addTextChangedListener(InputTextWatcher(registrationEmailInput))
            // The string resource takes four format arguments: an opening and a closing anchor
            // around the terms phrase, then the same around the privacy phrase. The anchors point
            // at the two URL resources, and legacy HTML mode turns them into link spans.
            registrationTermsLabel.text = HtmlCompat.fromHtml(getString(
                R.string.registration_terms_label,
                "<a href=\"" + getString(R.string.url_terms_and_conditions) + "\">",
                "</a>",
                "<a href=\"" + getString(R.string.url_privacy_policy) + "\">",
                "</a>"
            ), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without LinkMovementMethod the link spans would be drawn but could not be tapped.
            registrationTermsLabel.movementMethod = LinkMovementMethod.getInstance()
            registrationSubmit.setOnClickListener { presenter.onSubmitClick() }
            registrationTermsSwitch.setOnCheckedChangeListener { _, isChecked -> presenter.onTermsToggle(isChecked) }
            registrationMarketingSwitch.setOnCheckedChangeListener { _, isChecked -> presenter.onMarketingToggle(isChecked) }
            // These calls send the switches' layout defaults to the presenter so its state matches
            // the screen. They happen before attachView, so no view is attached yet.
            presenter.onMarketingToggle(registrationMarketingSwitch.isChecked)
            presenter.onTermsToggle(registrationTermsSwitch.isChecked)
            registrationBackground.setOnClickListener { hideKeyboard() }
            // Done on the email keyboard submits only while the button is clickable, the same gate
            // that disableSubmitButton sets. Returning true consumes the action; false leaves it
            // to the editor's default handling.
            registrationEmailInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && registrationSubmit.isClickable) {
                    presenter.onSubmitClick()
                    return@setOnEditorActionListener true
                }

                return@setOnEditorActionListener false
            }
        }

        presenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the screen records another view.
        analytics.screenViewed(StaticScreenView.REGISTRATION, this)
    }

    override fun onDestroy() {
        // Detaching comes before super.onDestroy, so the presenter stops calling into this
        // activity while it is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * runOnUiThread runs the block at once when called on the main thread and posts it otherwise.
     */
    override fun showRegistrationProgress() = runOnUiThread { showIndeterminateProgress() }
    override fun hideRegistrationProgress() = runOnUiThread { hideIndeterminateProgress() }

    override fun showFirstNameRequired() = runOnUiThread {
        with (binding.registrationFirstNameInput) {
            setHintTextColor(errorHintColor)
            setBackgroundResource(R.drawable.bg_text_input_error)
        }

        binding.registrationFirstNameErrorLabel.visibility = View.VISIBLE
    }

    override fun showLastNameRequired() = runOnUiThread {
        with (binding.registrationLastNameInput) {
            setHintTextColor(errorHintColor)
            setBackgroundResource(R.drawable.bg_text_input_error)
        }
        binding.registrationLastNameErrorLabel.visibility = View.VISIBLE
    }

    override fun showEmailRequired() = runOnUiThread {
        with (binding.registrationEmailInput) {
            setHintTextColor(errorHintColor)
            setBackgroundResource(R.drawable.bg_text_input_error)
        }
        binding.registrationEmailErrorLabel.setText(R.string.registration_email_required)
        binding.registrationEmailErrorLabel.visibility = View.VISIBLE
    }

    override fun showEmailInvalid() = runOnUiThread {
        with (binding.registrationEmailInput) {
            setHintTextColor(errorHintColor)
            setBackgroundResource(R.drawable.bg_text_input_error)
        }
        binding.registrationEmailErrorLabel.setText(R.string.registration_email_required)
        binding.registrationEmailErrorLabel.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the label's layout space, so the form does not shift when errors appear and
     * clear.
     */
    override fun hideFirstNameRequired() = runOnUiThread {
        with (binding.registrationFirstNameInput) {
            setHintTextColor(validHintColor)
            setBackgroundResource(R.drawable.bg_text_input_valid)
        }
        binding.registrationFirstNameErrorLabel.visibility = View.INVISIBLE
    }

    override fun hideLastNameRequired() = runOnUiThread {
        with (binding.registrationLastNameInput) {
            setHintTextColor(validHintColor)
            setBackgroundResource(R.drawable.bg_text_input_valid)
        }
        binding.registrationLastNameErrorLabel.visibility = View.INVISIBLE
    }

    override fun hideEmailRequired() = runOnUiThread {
        with (binding.registrationEmailInput) {
            setHintTextColor(validHintColor)
            setBackgroundResource(R.drawable.bg_text_input_valid)
        }
        binding.registrationEmailErrorLabel.visibility = View.INVISIBLE
    }

    /**
     * This clears the same label and styling as hideEmailRequired, so either call resets the email
     * field.
     */
    override fun hideInvalidEmail() = runOnUiThread {
        with (binding.registrationEmailInput) {
            setHintTextColor(validHintColor)
            setBackgroundResource(R.drawable.bg_text_input_valid)
        }
        binding.registrationEmailErrorLabel.visibility = View.INVISIBLE
    }

    override fun showNetworkError() = runOnUiThread {
        showGeneralError()
    }

    override fun enableSubmitButton() = runOnUiThread {
        binding.registrationSubmit.apply {
            alpha = 1f
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * A non-clickable button ignores taps even though its click listener stays set. The alpha of
     * 0.38 only dims it.
     */
    override fun disableSubmitButton() = runOnUiThread {
        binding.registrationSubmit.apply {
            alpha = 0.38f
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * Unlike the other callbacks this is not wrapped in runOnUiThread. finish() takes registration
     * off the back stack, so Back from the list does not return here.
     */
    override fun showRecordingList() {
        startActivity(RecordingListActivity.newIntent(this))
        finish()
    }

    /**
     * Each field's window token is passed in turn with flags 0, so the keyboard is hidden
     * whichever input has focus.
     */
    override fun hideKeyboard() = runOnUiThread {
        inputMethodManager.hideSoftInputFromWindow(binding.registrationFirstNameInput.windowToken, 0)
        inputMethodManager.hideSoftInputFromWindow(binding.registrationEmailInput.windowToken, 0)
        inputMethodManager.hideSoftInputFromWindow(binding.registrationLastNameInput.windowToken, 0)
    }

    /**
     * One watcher class serves all three inputs and picks the presenter method by view id. A view
     * with any other id is ignored.
     */
    private inner class InputTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * This fires on every keystroke and passes the field's whole current text, not the change
         * alone.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            when (view.id) {
                R.id.registrationFirstNameInput -> presenter.onFirstNameInputChange(s.toString())
                R.id.registrationEmailInput -> presenter.onEmailInputChange(s.toString())
                R.id.registrationLastNameInput -> presenter.onLastNameInputChange(s.toString())
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
