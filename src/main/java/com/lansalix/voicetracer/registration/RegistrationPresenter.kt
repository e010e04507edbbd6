/*
 * Validates the registration form field by field, enables submit only when every field is valid,
 * then starts the request and reacts to its result. Each input callback stores the value on the
 * shared request, adds or removes that field in validInputs, updates its hint and recomputes the
 * button. attachView subscribes to the three result events and detachView unsubscribes. A
 * bad-request result marks the submitted email as rejected, so that exact email shows the invalid
 * hint whenever it is entered again.
 */
package com.lansalix.voicetracer.registration

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.app.AppPreferences
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log

class RegistrationPresenter(
        private val dvtApi: DvtApi,
        private val appPreferences: AppPreferences,
        private val registrationRequest: RegistrationRequest,
        private val emailValidator: (CharSequence) -> Boolean,
        private val log: Log
) : RegistrationContract.Presenter, EventBus.Listener {

    private var view: RegistrationContract.View? = null
    /**
     * Emails the server answered with BAD_REQUEST; any of these keeps EMAIL out of validInputs
     * even when the format check passes.
     */
    private val invalidEmails = HashSet<CharSequence>()
    /**
     * Submit is enabled only when this holds every RegistrationInput value; it starts empty, so
     * the button starts disabled.
     */
    private val validInputs = HashSet<RegistrationInput>()
    private var termsAccepted = true

    companion object {
        // First name that skips registration and enters demo mode
        private const val DEMO_MODE = "xel34DK1"
    }

    override fun attachView(view: RegistrationContract.View) {
        this.view = view

        registrationRequest.register(RegistrationEvent.BAD_REQUEST, this)
        registrationRequest.register(RegistrationEvent.NETWORK_ERROR, this)
        registrationRequest.register(RegistrationEvent.LOGGED_IN, this)

        view.hideKeyboard()
        // Runs on every attach, so the button reflects edits kept from before the view was
        // attached.
        updateSubmitButtonState()
    }

    override fun detachView() {
        registrationRequest.unregister(RegistrationEvent.BAD_REQUEST, this)
        registrationRequest.unregister(RegistrationEvent.NETWORK_ERROR, this)
        registrationRequest.unregister(RegistrationEvent.LOGGED_IN, this)
        view = null
    }

    override fun onFirstNameInputChange(firstName: String) {
        registrationRequest.firstName = firstName

        if (registrationRequest.firstName.isBlank()) {
            validInputs.remove(RegistrationInput.FIRST_NAME)
            view?.showFirstNameRequired()
        } else {
            // The demo name marks all four inputs valid at once, so submit enables without the
            // other fields; trimming lets surrounding spaces still match.
            if (firstName.trim() == DEMO_MODE) {
                validInputs.addAll(RegistrationInput.values())
            }

            validInputs.add(RegistrationInput.FIRST_NAME)
            view?.hideFirstNameRequired()
        }

        updateSubmitButtonState()
    }

    override fun onLastNameInputChange(lastName: String) {
        registrationRequest.lastName = lastName

        if (registrationRequest.lastName.isBlank()) {
            validInputs.remove(RegistrationInput.LAST_NAME)
            view?.showLastNameRequired()
        } else {
            validInputs.add(RegistrationInput.LAST_NAME)
            view?.hideLastNameRequired()
        }

        updateSubmitButtonState()

    }

    override fun onEmailInputChange(email: String) {
        registrationRequest.email = email

        val emailValid = emailValidator.invoke(registrationRequest.email)
        val emailIsInvalid = invalidEmails.contains(registrationRequest.email)

        if (emailValid && !emailIsInvalid) {
            validInputs.add(RegistrationInput.EMAIL)
            view?.hideEmailRequired()
            view?.hideInvalidEmail()
        } else {
            validInputs.remove(RegistrationInput.EMAIL)

            if (emailIsInvalid) {
                view?.showEmailInvalid()
            } else {
                view?.showEmailRequired()
            }
        }

        updateSubmitButtonState()
    }

    override fun onTermsToggle(enabled: Boolean) {
        termsAccepted = enabled

        if (!enabled) {
            validInputs.remove(RegistrationInput.TERMS)
        } else {
            validInputs.add(RegistrationInput.TERMS)
        }

        view?.hideKeyboard()
        updateSubmitButtonState()
    }

    override fun onMarketingToggle(enabled: Boolean) {
        registrationRequest.marketingEnabled = enabled
        view?.hideKeyboard()
        updateSubmitButtonState()
    }

    private fun updateSubmitButtonState() {
        if (validInputs.containsAll(RegistrationInput.values().toList())) {
            view?.enableSubmitButton()
        } else {
            view?.disableSubmitButton()
        }
    }

    override fun onSubmitClick() {
        // The demo name skips the request entirely: it sets the global demo flag and opens the
        // recordings without showing progress.
        if (registrationRequest.firstName.trim() == DEMO_MODE) {
            ComponentRegistry.demoMode = true
            view?.showRecordingList()
            return
        }

        view?.hideKeyboard()
        view?.showRegistrationProgress()
        registrationRequest.run()
    }

    override fun onRegistrationSuccessClosed() {
        view?.showRecordingList()
    }

    override fun onEvent(event: EventBus.Event, data: Any?) {
        // Progress is hidden before any event is matched, including events the when below does not
        // list.
        view?.hideRegistrationProgress()

        when (event) {
            RegistrationEvent.BAD_REQUEST -> {
                // Recording the email, then re-running onEmailInputChange, removes EMAIL from
                // validInputs, shows the invalid hint and disables submit.
                invalidEmails.add(registrationRequest.email)
                onEmailInputChange(registrationRequest.email)
                view?.hideKeyboard()
            }
            RegistrationEvent.NETWORK_ERROR -> view?.showNetworkError()
            RegistrationEvent.LOGGED_IN -> {
                appPreferences.registrationCompleted = true
                view?.showRecordingList()
            }
        }
    }

    /**
     * The four inputs that must all be valid for submit; the marketing toggle is not among them,
     * so it never affects the button.
     */
    private enum class RegistrationInput { EMAIL, FIRST_NAME, LAST_NAME, TERMS }
}
