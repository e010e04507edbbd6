/*
 * Defines how the registration screen and its presenter talk: the view forwards field edits,
 * toggles and clicks, and the presenter answers by toggling hints, progress, keyboard and the
 * submit button.
 */
package com.lansalix.voicetracer.registration

interface RegistrationContract {

    interface Presenter {

        /**
         * Before attachView and after detachView, the presenter's calls to the view are skipped.
         */
        fun attachView(view: RegistrationContract.View)

        fun detachView()

        fun onFirstNameInputChange(firstName: String)

        fun onLastNameInputChange(lastName: String)

        fun onEmailInputChange(email: String)

        fun onTermsToggle(enabled: Boolean)

        fun onMarketingToggle(enabled: Boolean)

        fun onSubmitClick()

        fun onRegistrationSuccessClosed()
    }

    interface View {

        fun enableSubmitButton()

        fun disableSubmitButton()

        fun showRegistrationProgress()

        fun hideRegistrationProgress()

        fun showRecordingList()

        fun hideKeyboard()

        fun showFirstNameRequired()

        fun hideFirstNameRequired()

        fun showLastNameRequired()

        fun hideLastNameRequired()

        fun showEmailRequired()

        fun hideEmailRequired()

        fun showEmailInvalid()

        fun hideInvalidEmail()

        fun showNetworkError()
    }
}
