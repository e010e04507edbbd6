/*
 * Defines the two sides of the app menu screen: the View shows entries, prompts, progress and each
 * destination, while the Presenter turns clicks and a language choice into View calls. attachView
 * and detachView bound the time a Presenter has a View to call.
 */
package com.lansalix.voicetracer.appmenu

internal interface AppMenuContract {
    interface View {
        fun isOpen(): Boolean
        fun open()
        fun close()
        fun showMenuItems(items: List<AppMenuItem>)
        /**
         * Freeing space takes two steps: this prompt comes first, and only its confirmation leads
         * to the progress pair.
         */
        fun showConfirmFreeUpSpace()
        fun showFreeUpSpaceProgress()
        fun hideFreeUpSpaceProgress()
        fun showAbout()
        fun showHelp()
        fun showSemblyAi()
        fun showYouTube()
        fun showTwitter()
        fun showFacebook()
        fun showWeb()
    }

    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun onFreeUpSpaceClick()
        fun onConfirmFreeUpSpaceClick()
        fun onAboutClick()
        fun onHelpClick()
        fun onSemblyAiClick()
        fun onYouTubeClick()
        fun onTwitterClick()
        fun onFacebookClick()
        fun onWebClick()
        fun onCloseClick()
        fun onSelectedLanguage(language: String, remember: Boolean)
    }
}
