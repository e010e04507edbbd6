/*
 * Pairs the About screen's view, which opens links and sets the analytics switch, with a presenter
 * that receives its user events.
 */
package com.lansalix.voicetracer.about

interface AboutContract {

	interface View {
		fun showTermsAndConditions()
		fun showPrivacyPolicy()

		fun showAnalyticsSwitchedOn()
		fun showAnalyticsSwitchedOff()
	}

	interface Presenter {
		fun attachView(view: View)
		fun detachView()

		fun onTermsAndConditionsClick()
		fun onPrivacyPolicyClick()

		fun onAnalyticsSwitchedOn()
		fun onAnalyticsSwitchedOff()
	}
}
