/*
 * Declares the contract for reporting user actions and app state to analytics. Most methods mark a
 * single click or state change and take no arguments. A few also carry measured values, such as
 * recording lengths in minutes or transfer figures, or the recorder settings in use. Screen views
 * take a ScreenView, which can be a fixed enum entry or a DynamicScreenView named at runtime.
 * Callers call the matching method when the action happens. The implementation shown forwards each
 * call to Firebase.
 */
package com.lansalix.voicetracer.core.analytics

import android.app.Activity
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings

interface Analytics {
    /**
     * The screen is identified only by its screenName, so two different ScreenView objects with
     * the same name count as the same screen.
     */
    fun screenViewed(screenView: ScreenView, activity: Activity)
    /**
     * The three lengths are all in minutes and summarize the recordingCount recordings.
     */
    fun dvtConnected(
        model: String,
        recordingCount: Int,
        averageRecordingLengthMinutes: Float,
        minRecordingLengthMinutes: Float,
        maxRecordingLengthMinutes: Float,
    )

    fun freeUpSpaceClicked()
    fun freeUpSpaceConfirmed()
    fun helpClicked()
    fun youTubeClicked()
    fun facebookClicked()
    fun twitterClicked()
    fun websiteClicked()
    fun recordingItemClicked()
    fun recordingItemSelected()
    fun recordingItemUnselected()
    fun recordingItemLongClickSelected()
    fun recordingItemLongClickUnselected()
    fun deleteRecordingClicked()
    fun downloadRecordingClicked()
    fun recordingTransferCanceled()
    fun shareRecordingClicked()
    fun deleteRecordingConfirmed()
    /**
     * Units are the ones in the parameter names: megabytes, the speed unit Mbps, and minutes.
     */
    fun recordingCached(
        sizeMegabytes: Float,
        averageTransferSpeedMbps: Float,
        transferTimeMinutes: Float,
    )

    fun filterFolderClicked()
    fun filterSceneClicked()
    fun filterDateClicked()
    fun filterResetClicked()
    fun filterCloseClicked()
    fun filterCollapseClicked()
    fun playbackSpeedChanged(playbackSpeed: Float)
    fun jumpBackClicked()
    fun jumpForwardClicked()
    fun nextBookmarkClicked()
    fun previousBookmarkClicked()
    fun seekBarDragged()
    fun pauseClicked()
    fun playClicked()
    fun playerMaximized()
    fun playerShareClicked()
    fun playerDownloadClicked()
    fun playerDeleteClicked()
    fun recorderBackClicked()
    /**
     * The Firebase implementation reports the folder, scene, format and effect settings from this
     * object, but not bit rate or sample rate.
     */
    fun recorderRecordClicked(recorderSettings: RecorderSettings)
    fun recorderStopClicked()
    fun addBookmarkClicked()
    fun recorderDoneClicked()
    fun recorderDoneFabClicked()
    fun recorderNewClicked()
    fun recorderFinishClicked()
    fun recorderShareClicked()
    fun recorderDeleteClicked()
    fun recorderDownloadClicked()
    fun recorderSettingsCloseClicked()
    fun recorderSettingsCollapseClicked()
    fun recorderSettingsFolderClicked()
    fun recorderSettingsSceneClicked()
    fun recorderSettingsFormatClicked()
    fun recorderSettingsBitRateClicked()
    fun recorderSettingsSampleRateClicked()
    fun recorderSettingsMicSensitivityClicked()
    fun recorderSettingsMicZoomClicked()
    fun recorderSettingsLimiterClicked()
    fun recorderSettingsNoiseCutClicked()
    fun recorderSettingsWindFilterClicked()
    /**
     * In FirebaseAnalytics, assigning this both saves the choice and switches collection on or
     * off, while analyticsEnabled and analyticsDisabled only log events.
     */
    var collectionEnabled: Boolean
    fun analyticsEnabled()
    fun analyticsDisabled()
    fun semblyAiConnected()
    fun semblyAiConnectClicked()
    fun semblyAiSendRecordingClicked()
    /**
     * Callers may pass the language in any letter case, because the Firebase implementation
     * lowercases it before sending.
     */
    fun semblyAiLanguageSelected(language: String)
    fun semblyAiResultsClicked()
    fun burgerMenuSemblyAiClicked()
    fun burgerMenuSemblyAiLanguageSelected(language: String)
    fun burgerMenuSemblyAiAccountClicked()
}
