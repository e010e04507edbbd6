/*
 * Drives the app menu. On attach it builds the entry list, dropping SEMBLY_AI unless the app
 * preferences mark it connected, and passes the list to the view. Each click handler forwards to
 * the matching view call, and most also log an analytics event. Freeing space deletes all
 * recordings and then all recording files on an IO coroutine.
 */
package com.lansalix.voicetracer.appmenu

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Recording

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AppMenuPresenter(
  private val recordingRepository: Repository<Recording, UUID>,
  private val recordingFileRepository: Repository<File, String>,
  private val analytics: Analytics
) : AppMenuContract.Presenter {
  /**
   * Set by attachView and cleared by detachView. Every use goes through ?., so a handler called
   * while no view is attached skips the view call but still logs its event.
   */
  private var view: AppMenuContract.View? = null

  override fun attachView(view: AppMenuContract.View) {
    this.view = view
    val menuItems = AppMenuItem.values().toMutableList()
    // Hide the Sembly AI entry when it is not connected.
    if (!ComponentRegistry.appPreferences.semblyAiConnected) {
      menuItems.remove(AppMenuItem.SEMBLY_AI)
    }
    view.showMenuItems(menuItems)
  }

  override fun detachView() {
    view = null
  }

  override fun onFreeUpSpaceClick() {
    view?.showConfirmFreeUpSpace()
    analytics.freeUpSpaceClicked()
  }

  override fun onConfirmFreeUpSpaceClick() {
    view?.showFreeUpSpaceProgress()
    // Record rows are removed before the files. Progress is hidden only after both removals
    // finish, while the analytics call below runs at once without waiting for them.
    GlobalScope.launch(Dispatchers.IO) {
      recordingRepository.removeAll()
      recordingFileRepository.removeAll()
      view?.hideFreeUpSpaceProgress()
    }
    analytics.freeUpSpaceConfirmed()
  }

  override fun onAboutClick() {
    view?.showAbout()
  }

  override fun onHelpClick() {
    view?.showHelp()
    analytics.helpClicked()
  }

  override fun onSemblyAiClick() {
    view?.showSemblyAi()
    analytics.burgerMenuSemblyAiClicked()
  }

  override fun onYouTubeClick() {
    view?.showYouTube()
    analytics.youTubeClicked()
  }

  override fun onTwitterClick() {
    view?.showTwitter()
    analytics.twitterClicked()
  }

  override fun onFacebookClick() {
    view?.showFacebook()
    analytics.facebookClicked()
  }

  override fun onWebClick() {
    view?.showWeb()
    analytics.websiteClicked()
  }

  override fun onCloseClick() {
    view?.close()
  }

  override fun onSelectedLanguage(language: String, remember: Boolean) {
    // When remember is false, the stored language is overwritten with an empty string, which drops
    // any choice remembered earlier.
    if (remember) {
      ComponentRegistry.appPreferences.semblyAiLanguage = language
    } else {
      ComponentRegistry.appPreferences.semblyAiLanguage = ""
    }
  }

}
