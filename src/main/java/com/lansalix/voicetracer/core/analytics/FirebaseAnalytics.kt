/*
 * Sends the app's analytics events to Firebase Analytics, one logEvent call per interface method.
 * Plain clicks log a fixed snake_case event name with null parameters, and data-carrying events
 * attach a Bundle of named values. The collection switch starts from the value saved in
 * AppPreferences and is applied to the Firebase instance during construction. Each later
 * assignment saves it back and applies it again, so the choice survives restarts. Screen views are
 * compared against the last screen reported, which is kept only in memory for the life of this
 * object. Event names and parameter keys are sent exactly as written, so renaming one makes later
 * events arrive under the new name.
 */
package com.lansalix.voicetracer.core.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalix.voicetracer.core.data.app.AppPreferences
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.google.firebase.analytics.FirebaseAnalytics as GoogleFirebaseAnalytics

/**
 * The context is used only to obtain the Firebase instance, through its application context.
 */
class FirebaseAnalytics(
    context: Context,
    private val preferences: AppPreferences,
) : Analytics {
    /**
     * This initializer reads the preference once, at construction, and the custom setter does not
     * run for it. That is why init applies the value to Firebase separately.
     */
    override var collectionEnabled: Boolean = preferences.analyticsEnabled
        set(value) {
            field = value
            // Saving the value here means the next instance of this class starts from the same
            // choice.
            preferences.analyticsEnabled = value
            analytics.setAnalyticsCollectionEnabled(value)
        }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this is set before
     * init uses it. The setter above runs only on later assignments, when this is already
     * assigned.
     */
    private val analytics = GoogleFirebaseAnalytics.getInstance(context.applicationContext)
    /**
     * This is null until the first screen view, so the first call always logs.
     */
    private var currentScreenView: ScreenView? = null

    init {
        // This applies the saved choice, because the setter above did not run for the initial
        // value.
        analytics.setAnalyticsCollectionEnabled(collectionEnabled)
    }

    override fun screenViewed(screenView: ScreenView, activity: Activity) {
        // Only the most recent screen is compared, by name. For example, RECORDING_LIST twice in a
        // row logs once, but RECORDING_LIST, RECORDER, RECORDING_LIST logs three times.
        if (currentScreenView?.screenName == screenView.screenName) return
        // The screen is recorded before logging, so a repeat call with the same name returns early
        // at the check above.
        currentScreenView = screenView

        // This uses Firebase's predefined SCREEN_VIEW event, with the name under the "screen_name"
        // key.
        val params = bundleOf("screen_name" to screenView.screenName)
        analytics.logEvent(GoogleFirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    override fun dvtConnected(
        model: String,
        recordingCount: Int,
        averageRecordingLengthMinutes: Float,
        minRecordingLengthMinutes: Float,
        maxRecordingLengthMinutes: Float,
    ) {
        // This sends the model as a string, the count as an int, and the three minute values as
        // floats.
        analytics.logEvent("dvt_connected", Bundle().apply {
            putString("device_model", model)
            putInt("recording_count", recordingCount)
            putFloat("avg_recording_length_minutes", averageRecordingLengthMinutes)
            putFloat("min_recording_length_minutes", minRecordingLengthMinutes)
            putFloat("max_recording_length_minutes", maxRecordingLengthMinutes)
        })
    }

    override fun freeUpSpaceClicked() {
        // Passing null parameters logs only the event name.
        analytics.logEvent("free_up_space_clicked", null)
    }

    override fun freeUpSpaceConfirmed() {
        analytics.logEvent("free_up_space_confirmed", null)
    }

    override fun helpClicked() {
        analytics.logEvent("help_clicked", null)
    }

    override fun youTubeClicked() {
        analytics.logEvent("youtube_clicked", null)
    }

    override fun facebookClicked() {
        analytics.logEvent("facebook_clicked", null)
    }

    override fun twitterClicked() {
        analytics.logEvent("twitter_clicked", null)
    }

    override fun websiteClicked() {
        analytics.logEvent("website_clicked", null)
    }

    override fun recordingItemClicked() {
        analytics.logEvent("recording_item_clicked", null)
    }

    override fun recordingItemSelected() {
        analytics.logEvent("recording_item_selected", null)
    }

    override fun recordingItemUnselected() {
        analytics.logEvent("recording_item_unselected", null)
    }

    override fun recordingItemLongClickSelected() {
        // The event name says "long_selected", which is shorter than the method name. Queries must
        // use the event name as written here.
        analytics.logEvent("recording_item_long_selected", null)
    }

    override fun recordingItemLongClickUnselected() {
        analytics.logEvent("recording_item_long_unselected", null)
    }

    override fun deleteRecordingClicked() {
        analytics.logEvent("delete_recording_clicked", null)
    }

    override fun downloadRecordingClicked() {
        analytics.logEvent("download_recording_clicked", null)
    }

    override fun recordingTransferCanceled() {
        analytics.logEvent("recording_transfer_canceled", null)
    }

    override fun shareRecordingClicked() {
        analytics.logEvent("share_recording_clicked", null)
    }

    override fun deleteRecordingConfirmed() {
        analytics.logEvent("delete_recording_confirmed", null)
    }

    override fun recordingCached(
        sizeMegabytes: Float,
        averageTransferSpeedMbps: Float,
        transferTimeMinutes: Float,
    ) {
        analytics.logEvent("recording_cached", Bundle().apply {
            // Keys are sent exactly as written. This one is in camel case, while the other two
            // keys are in snake case.
            putFloat("sizeMegabytes", sizeMegabytes)
            putFloat("avg_transfer_speed_mbps", averageTransferSpeedMbps)
            putFloat("transfer_time_minutes", transferTimeMinutes)
        })
    }

    override fun filterFolderClicked() {
        analytics.logEvent("filter_folder_clicked", null)
    }

    override fun filterSceneClicked() {
        analytics.logEvent("filter_scene_clicked", null)
    }

    override fun filterDateClicked() {
        analytics.logEvent("filter_date_clicked", null)
    }

    override fun filterResetClicked() {
        analytics.logEvent("filter_reset_clicked", null)
    }

    override fun filterCloseClicked() {
        analytics.logEvent("filter_close_clicked", null)
    }

    override fun filterCollapseClicked() {
        analytics.logEvent("filter_collapse_clicked", null)
    }

    override fun playbackSpeedChanged(playbackSpeed: Float) {
        analytics.logEvent("playback_speed_changed", Bundle().apply {
            // The speed is passed through unchanged, for example 1.5 is reported as 1.5.
            putFloat("playback_speed", playbackSpeed)
        })
    }

    override fun jumpBackClicked() {
        analytics.logEvent("jump_back_clicked", null)
    }

    override fun jumpForwardClicked() {
        analytics.logEvent("jump_forward_clicked", null)
    }

    override fun nextBookmarkClicked() {
        analytics.logEvent("next_bookmark_clicked", null)
    }

    override fun previousBookmarkClicked() {
        analytics.logEvent("previous_bookmark_clicked", null)
    }

    override fun seekBarDragged() {
        analytics.logEvent("seek_bar_dragged", null)
    }

    override fun pauseClicked() {
        analytics.logEvent("pause_clicked", null)
    }

    override fun playClicked() {
        analytics.logEvent("play_clicked", null)
    }

    override fun playerMaximized() {
        analytics.logEvent("player_maximized", null)
    }

    override fun playerShareClicked() {
        // The player event names include "recording", unlike the method names.
        analytics.logEvent("player_share_recording_clicked", null)
    }

    override fun playerDownloadClicked() {
        analytics.logEvent("player_download_recording_clicked", null)
    }

    override fun playerDeleteClicked() {
        analytics.logEvent("player_delete_recording_clicked", null)
    }

    override fun recorderBackClicked() {
        analytics.logEvent("recorder_back_clicked", null)
    }

    override fun recorderRecordClicked(recorderSettings: RecorderSettings) {
        analytics.logEvent("recorder_record_clicked", Bundle().apply {
            // The folder is identified by its fileName, while every other setting is sent as its
            // rawName string.
            putString("folder", recorderSettings.folder.fileName)
            putString("scene", recorderSettings.scene.rawName)
            putString("recording_format", recorderSettings.recordingFormat.rawName)
            putString("mic_sensitivity", recorderSettings.microphoneSensitivity.rawName)
            putString("mic_zoom", recorderSettings.microphoneZoom.rawName)
            putString("limiter", recorderSettings.limiter.rawName)
            putString("noise_cut", recorderSettings.noiseCut.rawName)
            putString("wind_filter", recorderSettings.windFilter.rawName)
        })
    }

    override fun recorderStopClicked() {
        analytics.logEvent("recorder_stop_clicked", null)
    }

    override fun addBookmarkClicked() {
        analytics.logEvent("add_bookmark_clicked", null)
    }

    override fun recorderDoneClicked() {
        analytics.logEvent("recorder_done_clicked", null)
    }

    override fun recorderDoneFabClicked() {
        analytics.logEvent("recorder_done_fab_clicked", null)
    }

    override fun recorderNewClicked() {
        analytics.logEvent("recorder_new_clicked", null)
    }

    override fun recorderFinishClicked() {
        analytics.logEvent("recorder_finish_clicked", null)
    }

    override fun recorderShareClicked() {
        analytics.logEvent("recorder_share_clicked", null)
    }

    override fun recorderDeleteClicked() {
        analytics.logEvent("recorder_delete_clicked", null)
    }

    override fun recorderDownloadClicked() {
        analytics.logEvent("recorder_download_clicked", null)
    }

    override fun recorderSettingsCloseClicked() {
        analytics.logEvent("recorder_settings_close_clicked", null)
    }

    override fun recorderSettingsCollapseClicked() {
        analytics.logEvent("recorder_settings_collapse_clicked", null)
    }

    override fun recorderSettingsFolderClicked() {
        analytics.logEvent("recorder_settings_folder_clicked", null)
    }

    override fun recorderSettingsSceneClicked() {
        analytics.logEvent("recorder_settings_scene_clicked", null)
    }

    override fun recorderSettingsFormatClicked() {
        analytics.logEvent("recorder_settings_format_clicked", null)
    }

    override fun recorderSettingsBitRateClicked() {
        analytics.logEvent("recorder_settings_bit_rate_clicked", null)
    }

    override fun recorderSettingsSampleRateClicked() {
        analytics.logEvent("recorder_settings_sample_rate_clicked", null)
    }

    override fun recorderSettingsMicSensitivityClicked() {
        // This event name has no "mic" in it, although the method name does.
        analytics.logEvent("recorder_settings_sensitivity_clicked", null)
    }

    override fun recorderSettingsMicZoomClicked() {
        analytics.logEvent("recorder_settings_mic_zoom_clicked", null)
    }

    override fun recorderSettingsLimiterClicked() {
        analytics.logEvent("recorder_settings_limiter_clicked", null)
    }

    override fun recorderSettingsNoiseCutClicked() {
        analytics.logEvent("recorder_settings_noise_cut_clicked", null)
    }

    override fun recorderSettingsWindFilterClicked() {
        analytics.logEvent("recorder_settings_wind_filter_clicked", null)
    }

    override fun analyticsEnabled() {
        // This only logs the event and does not change collectionEnabled. Whether it is recorded
        // depends on whether the caller logs it before or after assigning that flag.
        analytics.logEvent("analytics_enabled", null)
    }

    override fun analyticsDisabled() {
        analytics.logEvent("analytics_disabled", null)
    }

    override fun semblyAiConnected() {
        analytics.logEvent("sembly_ai_connected", null)
    }

    override fun semblyAiConnectClicked() {
        analytics.logEvent("sembly_ai_connect_clicked", null)
    }

    override fun semblyAiSendRecordingClicked() {
        analytics.logEvent("sembly_ai_send_recording_clicked", null)
    }

    override fun semblyAiLanguageSelected(language: String) {
        // Kotlin's lowercase() does not depend on the device locale, so "English" and "ENGLISH"
        // are both reported as "english".
        val params = bundleOf("language" to language.lowercase())
        analytics.logEvent("sembly_ai_language_selected", params)
    }

    override fun semblyAiResultsClicked() {
        analytics.logEvent("sembly_ai_view_results_clicked", null)
    }

    override fun burgerMenuSemblyAiClicked() {
        analytics.logEvent("burger_menu_sembly_ai_clicked", null)
    }

    override fun burgerMenuSemblyAiLanguageSelected(language: String) {
        // The language is lowercased the same way as in semblyAiLanguageSelected, so both language
        // events report matching values.
        val params = bundleOf("language" to language.lowercase())
        analytics.logEvent("burger_menu_sembly_ai_language_selected", params)
    }

    override fun burgerMenuSemblyAiAccountClicked() {
        analytics.logEvent("burger_menu_sembly_ai_account_clicked", null)
    }
}
