/*
 * Drives a bottom-sheet audio player that shows one recording, mirrors its playback position and
 * turns user input into presenter calls. The presenter pushes state in through the show, enable
 * and open methods, and this view passes play, seek, bookmark, delete, share and save actions back
 * to it and to the quick-actions presenter. Position is kept in 100 ms ticks: the range bar, the
 * compact progress bar and the seek buttons convert with a factor of 100. A drag on the range bar
 * sets the seeking flag, which gates label updates and bookmark colouring until a debounced seek
 * completes. A save-success banner swaps places with the compact player by vertical translation,
 * and a five-second auto-hide timer restores it.
 */
package com.lansalix.voicetracer.player

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.appyvet.materialrangebar.RangeBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.util.HandlerDebouncer
import com.lansalix.voicetracer.core.util.dpToPx
import com.lansalix.voicetracer.core.util.localeCompat
import com.lansalix.voicetracer.core.util.getShortTimeInstance
import com.lansalix.voicetracer.core.util.log.Log
import com.lansalix.voicetracer.core.view.Scrim
import com.lansalix.voicetracer.player.androidwaveform.WaveformView
import com.lansalix.voicetracer.quickactions.RecordingQuickActionsContract
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Takes its views from a layout inflated into container, and container's BottomSheetBehavior
 * decides which of them are visible. The FAB is optional; when it is null, state changes just skip
 * showing or hiding it.
 */
class BottomSheetRecordingPlayerView(
    private val presenter: RecordingPlayerContract.Presenter,
    private val quickActionsPresenter: RecordingQuickActionsContract.Presenter,
    container: ViewGroup,
    private val scrim: Scrim,
    private val fab: ExtendedFloatingActionButton? = null,
    private val log: Log,
    private val analytics: Analytics
) : RecordingPlayerContract.View, RecordingQuickActionsContract.View {


    companion object {

        /**
         * One interpolator is shared by every instance for the 250 ms banner and compact-player
         * animations.
         */
        private val ANIMATION_INTERPOLATOR = AccelerateDecelerateInterpolator()

        /**
         * Both calendars are shared by all instances and overwritten on each dateTimeFormatted
         * call, so they hold no state between calls.
         */
        private val today = Calendar.getInstance()
        private val recordingDay = Calendar.getInstance()

        /**
         * Labels the recording's lastModified as today, yesterday or a short date, each followed
         * by the short time. The calendar day is compared by era, year and day of year. For
         * example, a recording from 31 December viewed on 1 January has a different year, so it
         * gets the dated form, not yesterday.
         */
        private fun dateTimeFormatted(
            recording: Recording,
            context: Context,
            dateFormat: DateFormat,
            timeFormat: DateFormat
        ): String {
            today.timeInMillis = System.currentTimeMillis()
            recordingDay.timeInMillis = recording.lastModified.time

            return when {
                today.get(Calendar.ERA) == recordingDay.get(Calendar.ERA)
                        && today.get(Calendar.YEAR) == recordingDay.get(Calendar.YEAR)
                        && today.get(Calendar.DAY_OF_YEAR) == recordingDay.get(Calendar.DAY_OF_YEAR)
                -> "${context.getString(R.string.general_today)} · ${timeFormat.format(recording.lastModified)}"

                today.get(Calendar.ERA) == recordingDay.get(Calendar.ERA)
                        && today.get(Calendar.YEAR) == recordingDay.get(Calendar.YEAR)
                        && today.get(Calendar.DAY_OF_YEAR) - recordingDay.get(Calendar.DAY_OF_YEAR) == 1
                -> "${context.getString(R.string.general_yesterday)} · ${timeFormat.format(recording.lastModified)}"

                else
                -> "${dateFormat.format(recording.lastModified)} · ${timeFormat.format(recording.lastModified)}"
            }
        }

        /**
         * Formats whole seconds as minutes and zero-padded seconds without wrapping into hours,
         * e.g. 125 gives "2:05" and 3725 gives "62:05".
         */
        private fun durationFormatted(seconds: Long) = String.format(
            DURATION_FORMAT,
            seconds / 60,
            seconds % 60
        )

        /**
         * Maps the recording's scene to its white list icon; any other value gets an empty
         * drawable, so the icon view is cleared rather than left stale.
         */
        private fun sceneIconResId(recording: Recording) = when (recording.scene) {
            Scene.SPEECH_RECOGNITION -> R.drawable.ic_list_scene_speechrec_white
            Scene.INTERVIEW -> R.drawable.ic_list_scene_interview_white
            Scene.LECTURE -> R.drawable.ic_list_scene_lecture_white
            Scene.MEETING -> R.drawable.ic_list_scene_meeting_white
            Scene.MUSIC -> R.drawable.ic_list_scene_music_white
            Scene.NOTE -> R.drawable.ic_list_scene_note_white
            Scene.CUSTOM -> R.drawable.ic_list_scene_custom_white
            else -> R.drawable.empty_drawable
        }

        /**
         * Same mapping as sceneIconResId but to the scene's display name; it also labels a single
         * saved recording in the save-success banner.
         */
        private fun sceneNameResId(recording: Recording) = when (recording.scene) {
            Scene.SPEECH_RECOGNITION -> R.string.recording_scene_speech_recognition
            Scene.INTERVIEW -> R.string.recording_scene_interview
            Scene.LECTURE -> R.string.recording_scene_lecture
            Scene.MEETING -> R.string.recording_scene_meeting
            Scene.MUSIC -> R.string.recording_scene_music
            Scene.NOTE -> R.string.recording_scene_note
            Scene.CUSTOM -> R.string.recording_scene_custom
            else -> R.string.empty_string
        }

        /**
         * The seek constants are in milliseconds, added to or subtracted from the range bar's
         * position converted from ticks.
         */
        private const val DURATION_FORMAT = "%d:%02d"
        private const val SEEK_FORWARD_MILLISECONDS = 30000L
        private const val SEEK_BACKWARD_MILLISECONDS = 10000L
    }

    private val context = container.context

    /**
     * Date and time formats take their locale from the system configuration, not from the
     * context's configuration.
     */
    private val dateFormat = SimpleDateFormat.getDateInstance(
        DateFormat.SHORT,
        Resources.getSystem().configuration.localeCompat
    )

    private val timeFormat = SimpleDateFormat().getShortTimeInstance(
        context,
        Resources.getSystem().configuration.localeCompat
    )

    /**
     * Inflated without attaching so the layout params come from container, then added to container
     * by hand.
     */
    private val playerView: View = LayoutInflater.from(context)
        .inflate(R.layout.recording_player, container, false)
        .also { view -> container.addView(view) }

    /**
     * Requires container to carry a BottomSheetBehavior; from() throws if it does not, so
     * construction fails early.
     */
    private val behavior: BottomSheetBehavior<ViewGroup> = BottomSheetBehavior.from(container)

    private val compactPlayerRoot = playerView.findViewById<ViewGroup>(R.id.compactPlayerRoot)

    private val playPauseCompact = playerView.findViewById<ImageView>(R.id.compactPlayerPlayPause)
    private val playPauseExpanded = playerView.findViewById<ImageView>(R.id.expandedPlayerPlayPause)

    private val scene = playerView.findViewById<TextView>(R.id.compactPlayerSceneLabel)
    private val sceneIcon = playerView.findViewById<ImageView>(R.id.compactPlayerSceneIcon)
    private val dateTime = playerView.findViewById<TextView>(R.id.compactPlayerDateTimeLabel)
    private val duration = playerView.findViewById<TextView>(R.id.compactPlayerDurationLabel)

    private val folder = playerView.findViewById<TextView>(R.id.compactPlayerFolderLabel)

    private val playbackSpeedLabel = playerView.findViewById<TextView>(R.id.expandedPlayerPlaybackSpeedLabel)

    private val playbackProgressCompact: ProgressBar = playerView.findViewById(R.id.compactPlayerPlaybackProgress)
    /**
     * Range bar whose right pin marks the playback position in 100 ms ticks; the left pin is
     * always set to 0.
     */
    internal val playbackProgressExpanded: RangeBar = playerView.findViewById(R.id.expandedPlayerPlaybackProgress)

    private val elapsed: TextView = playerView.findViewById(R.id.expandedPlayerElapsedLabel)
    private val remaining: TextView = playerView.findViewById(R.id.expandedPlayerRemainingLabel)

    private val nextBookmark = playerView.findViewById<ImageView>(R.id.expandedPlayerNextBookmark)
    private val previousBookmark = playerView.findViewById<ImageView>(R.id.expandedPlayerPreviousBookmark)

    private val delete = playerView.findViewById<View>(R.id.expandedPlayerDelete)
    private val deleteIcon: ImageView = playerView.findViewById(R.id.expandedPlayerDeleteIcon)

    private val semblyIconRoot = playerView.findViewById<ConstraintLayout>(R.id.expandedPlayerSemblyAiRoot)
    private val semblyIcon = playerView.findViewById<ImageView>(R.id.expandedPlayerSemblyAiIcon)

    private val share: View = playerView.findViewById(R.id.expandedPlayerShare)
    private val save: View = playerView.findViewById(R.id.expandedPlayerSave)

    private val saveSuccess = playerView.findViewById<View>(R.id.recordingPlayerSaveSuccess)
    private val saveSuccessTitle = saveSuccess.findViewById<TextView>(R.id.saveToDownloadsSuccessTitleLabel)


    /**
     * Holds the pin label returned by the last formatter call; it persists between calls because
     * the formatter only changes it on some paths.
     */
    private var lastBookmarkText = ""

    private val selectorColorNormal = ContextCompat.getColor(context, R.color.colorAccent)
    private val selectorColorBookmark = ContextCompat.getColor(context, R.color.bookmark_orange)

    /**
     * Bookmarks of the recording currently shown, replaced by showRecordingInfo and used to
     * recognise pin positions near a bookmark.
     */
    private var bookmarks: List<Bookmark> = emptyList()
    /**
     * Delays the seek-completed call after a drag ends; a new drag clears any pending call so only
     * the last release seeks.
     */
    private val seekDebouncer: HandlerDebouncer = HandlerDebouncer()

    private val waveformView: WaveformView = playerView.findViewById(R.id.expandedPlayerWaveform)

    /**
     * Height of the compact player in pixels; it is the peek height and the offset the banner and
     * compact row slide by to swap places.
     */
    private val collapsedPlayerHeight = context.resources.displayMetrics.dpToPx(60f).toFloat()

    /**
     * True while a finger is down on the range bar; it gates label updates and selector colouring.
     */
    private var seeking = false

    /**
     * Mirrors whether the range bar shows temporary pins; it starts true so the formatter only
     * calls setTemporaryPins when the state actually flips.
     */
    private var temporaryPins = true
    /**
     * Becomes true once a recording has been shown; hideSaveSuccess then keeps the sheet open
     * instead of hiding it.
     */
    private var showingRecordingInfo = false

    init {
        val collapse = playerView.findViewById<View>(R.id.compactPlayerCollapse)

        // The tag is true only after showPauseButton, meaning playback is running; false or the
        // initial null tag both lead to a play request.
        val playPauseClickListener = View.OnClickListener { view ->
            if (view.tag == true) {
                presenter.onPauseClick()
            } else {
                presenter.onPlayClick()
            }
        }

        playPauseExpanded.setOnClickListener(playPauseClickListener)
        playPauseCompact.setOnClickListener(playPauseClickListener)

        // A scrim tap only collapses an expanded sheet; in other states it does nothing here.
        scrim.addOnClickListener {
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // Dragging and settling states fall through the when, so views keep their last
            // arrangement until the sheet rests.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Expanded state trades the compact progress bar and play button for the
                    // collapse control and scrim, and hides the FAB.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        playbackProgressCompact.visibility = View.INVISIBLE
                        scrim.show()
                        collapse.visibility = View.VISIBLE
                        playPauseCompact.visibility = View.GONE
                        fab?.hide()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        playbackProgressCompact.visibility = View.VISIBLE
                        scrim.hide()
                        collapse.visibility = View.GONE
                        playPauseCompact.visibility = View.VISIBLE
                        fab?.show()
                    }
                }
            }
        })

        // The compact row toggles through the presenter rather than setting the state directly;
        // taps while hidden, dragging or settling are ignored.
        playerView.findViewById<View>(R.id.compactPlayerSelector).setOnClickListener {
            when (behavior.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> presenter.onMaximizeClick()
                BottomSheetBehavior.STATE_EXPANDED -> presenter.onMinimizeClick()
            }
        }

        // Starts hidden; the 60 dp peek height is applied one second later on the container's
        // message queue.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        container.postDelayed({ behavior.peekHeight = collapsedPlayerHeight.toInt() }, 1000)

        // Parks the save-success banner one compact-player height down, behind the compact row,
        // until showSaveSuccess slides it up.
        saveSuccess.translationY = collapsedPlayerHeight

        scrim.hide()

        previousBookmark.setOnClickListener { presenter.onPreviousBookmarkClick() }
        nextBookmark.setOnClickListener { presenter.onNextBookmarkClick() }

        // Jumps from the right pin converted to milliseconds, e.g. tick 120 (12,000 ms) plus
        // 30,000 requests 42,000 ms.
        playerView.findViewById<View>(R.id.expandedPlayerSeekForward).setOnClickListener {
            analytics.jumpForwardClicked()
            presenter.onSeekCompleted(
                (playbackProgressExpanded.rightIndex * 100L)
                        + SEEK_FORWARD_MILLISECONDS
            )
        }
        // Same conversion as the forward jump but 10,000 ms earlier, e.g. tick 400 (40,000 ms)
        // requests 30,000 ms.
        playerView.findViewById<View>(R.id.expandedPlayerSeekBackward).setOnClickListener {
            analytics.jumpBackClicked()
            presenter.onSeekCompleted(
                (playbackProgressExpanded.rightIndex * 100L)
                        - SEEK_BACKWARD_MILLISECONDS
            )
        }
        playerView.findViewById<View>(R.id.expandedPlayerPlaybackSpeed)
            .setOnClickListener { presenter.onPlaybackSpeedClick() }
        // The current recording is wrapped in a one-item list and passed to both presenters;
        // nothing happens when no recording is current.
        delete.setOnClickListener {
            analytics.playerDeleteClicked()
            presenter.current?.let { recording ->
                listOf(recording).let { recordings ->
                    presenter.onDeleteClick(recordings)
                    quickActionsPresenter.onDeleteClick(recordings)
                }
            }
        }
        share.setOnClickListener {
            analytics.playerShareClicked()
            presenter.current?.let { recording -> quickActionsPresenter.onShareClick(listOf(recording)) }
        }
        save.setOnClickListener {
            analytics.playerDownloadClicked()
            presenter.current?.let { recording -> quickActionsPresenter.onSaveClick(listOf(recording)) }
        }

        // Playback is paused before the current recording is handed to the quick-actions presenter
        // for upload.
        semblyIcon.setOnClickListener {
            presenter.onPauseClick()
            analytics.semblyAiSendRecordingClicked()
            presenter.current?.let {
                quickActionsPresenter.onSemblyAiSendClick(listOf(it))
            }
        }

        initPlaybackProgress()
    }

    private fun initPlaybackProgress() {
        // Labels follow the pin only during a drag; otherwise showElapsed and the presenter set
        // them. Example: pin at tick 300 with tickEnd 953 gives elapsed "0:30" and remaining from
        // 65,300 ms, "-1:05".
        playbackProgressExpanded.setOnRangeBarChangeListener { _: RangeBar?, _: Int, rightPinIndex: Int, _: String?, _: String? ->
            val millis = rightPinIndex.toLong() * 100

            if (seeking) {
                this.elapsed.text = durationFormatted(TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS))

                showRemaining(((playbackProgressExpanded.tickEnd * 100) - millis).toLong())
            }
        }

        // Returns the 1-based bookmark number when the pin value, in ticks, is within 1000 ms of a
        // bookmark; otherwise it returns an empty label. Pins are made permanent while over a
        // bookmark. The selector colour changes only when not dragging, because the touch listener
        // owns it during a drag.
        playbackProgressExpanded.setPinTextFormatter { value ->
            // check if this value relates to a bookmark by comparing it to the position of each bookmark
            val bookmarkIndex =
                bookmarks.indexOfFirst { bookmark ->
                    Math.abs(bookmark.atMillisecond - value.toLong() * 100) <= 1000L
                }

            if (bookmarkIndex != -1) {
                if (temporaryPins) {
                    temporaryPins = false
                    playbackProgressExpanded.setTemporaryPins(false)

                    if (!seeking) {
                        playbackProgressExpanded.setSelectorColor(selectorColorBookmark)
                    }
                }

                lastBookmarkText = (bookmarkIndex + 1).toString()
            } else {
                // On the call that switches back to temporary pins, the previous number is
                // returned unchanged; it is cleared on the next non-bookmark value.
                if (!temporaryPins) {
                    temporaryPins = true
                    playbackProgressExpanded.setTemporaryPins(true)

                    if (!seeking) {
                        playbackProgressExpanded.setSelectorColor(selectorColorNormal)
                    }
                } else {
                    lastBookmarkText = ""
                }
            }

            lastBookmarkText
        }

        // Only transitions act: drag start cancels any pending seek and tells the presenter;
        // release reseeks after 250 ms from the right pin.
        playbackProgressExpanded.setOnTouchListener { _, event ->
            val wasSeeking = seeking

            // Any action other than ACTION_UP or ACTION_CANCEL counts as still seeking, so DOWN and
            // MOVE both keep it true.
            seeking = event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL

            log.i("SEEK", "$seeking $wasSeeking")

            when {
                seeking && !wasSeeking -> {
                    playbackProgressExpanded.setSelectorColor(selectorColorBookmark)
                    seekDebouncer.clear()
                    presenter.onSeekStarted()
                }
                !seeking && wasSeeking -> {
                    playbackProgressExpanded.setSelectorColor(selectorColorNormal)
                    seekDebouncer.debounce(250) { presenter.onSeekCompleted(playbackProgressExpanded.rightIndex * 100L) }
                }
            }

            // Returning false leaves the event to the range bar, so the pins still move with the
            // finger.
            false
        }
    }

    /**
     * Loads a recording into the compact and expanded views and sizes both progress bars in 100 ms
     * ticks. For example, 95,300 ms gives 953 ticks for tickEnd and for the compact bar's max.
     */
    override fun showRecordingInfo(
        recording: Recording,
        durationMilliseconds: Long,
        bookmarks: List<Bookmark>,
        waveformInfo: WaveformInfo
    ) {
        showingRecordingInfo = true

        // Any save-success banner is dismissed first, while showingRecordingInfo is already true,
        // so the sheet stays open rather than hiding.
        hideSaveSuccess()

        // store the bookmarks internally so that pins can be identified as bookmarks
        this.bookmarks = bookmarks

        // An unknown scene yields the empty string resource, clearing the label.
        scene.setText(
            sceneNameResId(recording)
        )
        sceneIcon.setImageResource(sceneIconResId(recording))
        dateTime.text = dateTimeFormatted(recording, context, dateFormat, timeFormat)
        folder.text = recording.folder.fileName
        duration.text = durationFormatted(TimeUnit.SECONDS.convert(durationMilliseconds, TimeUnit.MILLISECONDS))

        val durationTicks = durationMilliseconds / 100

        playbackProgressExpanded.tickEnd = durationTicks.toFloat()
        playbackProgressExpanded.tickStart = 0f

        playbackProgressCompact.max = durationTicks.toInt()

        updateWaveform(waveformInfo, this.bookmarks)
    }

    /**
     * Bookmark marks are set before the sound file, and invalidate() forces a redraw with both.
     */
    private fun updateWaveform(waveformInfo: WaveformInfo, bookmarks: List<Bookmark>) {
        waveformView.setBookmarks(bookmarks.map { it.atMillisecond })
        waveformView.setSoundFile(WaveformInfoSoundFile.fromWaveformInfo(waveformInfo))
        waveformView.invalidate()
    }

    /**
     * The tag records the playing state for the shared play/pause click listener; both buttons
     * always get the same tag.
     */
    override fun showPauseButton() {
        playPauseCompact.tag = true
        playPauseExpanded.tag = true

        playPauseCompact.setImageResource(R.drawable.ic_compact_pause_white)
        playPauseExpanded.setImageResource(R.drawable.ic_expanded_pause_blue)
    }

    override fun showPlayButton() {
        playPauseCompact.tag = false
        playPauseExpanded.tag = false

        playPauseCompact.setImageResource(R.drawable.ic_compact_status_play)
        playPauseExpanded.setImageResource(R.drawable.ic_expanded_play_blue)
    }

    /**
     * Shows the float as written by Kotlin, e.g. 1.5 becomes "1.5" and 1 becomes "1.0".
     */
    override fun showPlaybackSpeed(multiplier: Float) {
        playbackSpeedLabel.text = multiplier.toString()
    }

    /*
     * Converts the provided elapsed time in milliseconds to seconds and updates the elapsedLabel text.
     *
     * The waveform, the compact progress bar and the rangebar's range pins are also moved to the
     * current position; the range pin never goes past the rangebar's end tick.
     *
     * @param milliseconds Elapsed time in milliseconds
     */
    override fun showElapsed(milliseconds: Long) {
        val seconds = TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS)
        elapsed.text = durationFormatted(seconds)

        val currentTick = milliseconds / 100
        val endTick: Float = playbackProgressExpanded.tickEnd

        // Scrolls the waveform so its offset matches the playback position converted to pixels.
        waveformView.setParameters(0, waveformView.millisecsToPixels(milliseconds), 0)
        waveformView.invalidate()

        playbackProgressCompact.progress = currentTick.toInt()

        val currentTickFloat = currentTick.toFloat()

        // Example: with tickEnd 953, 95,450 ms gives tick 954, which is clamped to 953 so the pin
        // stays on the bar.
        playbackProgressExpanded.setRangePinsByValue(
            0f,
            if (currentTickFloat > endTick) {
                endTick
            } else {
                currentTickFloat
            }
        )
    }

    /**
     * Milliseconds are truncated to whole seconds, e.g. 999 gives "0:00". A positive value gets a
     * leading minus, and a negative value is shown by magnitude without a sign, e.g. -3,000 gives
     * "0:03".
     */
    override fun showRemaining(milliseconds: Long) {
        val seconds = TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS)
        val durationText = durationFormatted(abs(seconds))

        remaining.text = if (seconds > 0) {
            "-$durationText"
        } else {
            durationText
        }
    }

    override fun close() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Only leaves the hidden state, so an already expanded sheet is not collapsed by an open
     * request.
     */
    override fun open() {
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun minimize() {
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun isMinimized() = behavior.state == BottomSheetBehavior.STATE_COLLAPSED

    override fun maximize() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun isMaximized() = behavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Collapsed, expanded, dragging and settling all count as open.
     */
    override fun isOpen() = behavior.state != BottomSheetBehavior.STATE_HIDDEN

    override fun showError() {
        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show()
    }

    override fun enableNextBookmarkButton() {
        nextBookmark.imageAlpha = 255
        nextBookmark.isEnabled = true
    }

    override fun disableNextBookmarkButton() {
        // Alpha 96 of 255 dims the icon while isEnabled blocks taps; the enable methods restore
        // full opacity.
        nextBookmark.imageAlpha = 96
        nextBookmark.isEnabled = false
    }

    override fun enablePreviousBookmarkButton() {
        previousBookmark.imageAlpha = 255
        previousBookmark.isEnabled = true
    }

    override fun disablePreviousBookmarkButton() {
        previousBookmark.imageAlpha = 96
        previousBookmark.isEnabled = false
    }

    /**
     * Returns true when the press was used to collapse the expanded sheet; in any other state the
     * caller must handle it.
     */
    override fun handleBackPress(): Boolean {
        return if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED

            true
        } else {
            false
        }
    }

    override fun enableDeleteButton() {
        deleteIcon.imageAlpha = 255
        delete.isEnabled = true
    }

    override fun disableDeleteButton() {
        deleteIcon.imageAlpha = 96
        delete.isEnabled = false
    }

    override fun enableSemblyAiUpload() {
        semblyIconRoot.visibility = View.VISIBLE
    }

    override fun disableSemblyAiUpload() {
        semblyIconRoot.visibility = View.GONE
    }

    override fun showSemblyUploadIcon() {
        semblyIcon.setImageResource(R.drawable.ic_cloud_upload)
    }

    override fun showSemblyOpenExternallyIcon() {
        semblyIcon.setImageResource(R.drawable.ic_open_external)
    }

    /**
     * This callback and the later quick-action callbacks with empty bodies leave the player
     * unchanged; only the success and save-success callbacks below update it.
     */
    override fun showLanguageSelection() {

    }

    override fun showSemblyAiResult(url: String) {
    }

    override fun showSemblyAiFailure() {
    }

    override fun showNetworkConnectionError() {
    }

    override fun hideBulkUploadProgress() {
    }

    override fun showBulkUploadProgress(current: Int, total: Int) {
    }

    override fun showSaveProgress() {
    }

    override fun hideSaveProgress() {
    }

    override fun showSaveError() {
    }

    override fun showSavePermissionRequest(recordings: List<Recording>) {
    }

    override fun showShareError() {
    }

    override fun hideBulkDownloadProgress() {
    }

    override fun showBulkDownloadProgress(elapsedSeconds: Long, remainingSeconds: Long, completedPercent: Int) {
    }

    override fun showDeleteError() {
    }

    override fun hideDeleteProgress() {
    }

    override fun showDeleteProgress() {
    }

    /**
     * After a successful upload the icon switches to open externally, the same image as
     * showSemblyOpenExternallyIcon.
     */
    override fun showSemblyAiSuccess(id: String) {
        semblyIcon.setImageResource(R.drawable.ic_open_external)
    }

    override fun showConfirmDelete(recordings: List<Recording>) {
    }

    override fun showRecordingsDeleted(recordings: List<Recording>) {
    }

    override fun showSharingOptions(files: List<File>) {
    }

    /**
     * With several recordings the title is a count; with one it is that recording's scene name. An
     * empty list makes first() throw NoSuchElementException. Each call restarts the five-second
     * auto-hide timer.
     */
    override fun showSaveSuccess(recordings: List<Recording>) {
        saveSuccessTitle.text = if (recordings.size > 1) {
            context.getString(
                R.string.recording_list_count_multiple,
                recordings.size
            )
        } else {
            context.getString(sceneNameResId(recordings.first()))
        }

        showSaveSuccess()

        saveSuccess.removeCallbacks(hideSaveSuccessRunnable)
        saveSuccess.postDelayed(hideSaveSuccessRunnable, 5000)
    }

    /**
     * Initialised after the init block in declaration order, so it must not be used during
     * construction.
     */
    private val hideSaveSuccessRunnable = Runnable { hideSaveSuccess() }

    /**
     * A banner translation of 0 means it is already showing, so repeated calls return early. When
     * the sheet is open, the two rows swap over 250 ms. When it is hidden, they are repositioned
     * at once and the sheet collapses to reveal the banner.
     */
    private fun showSaveSuccess() {
        if (saveSuccess.translationY == 0f) {
            return
        }

        saveSuccess.removeCallbacks(hideSaveSuccessRunnable)

        if (isOpen()) {
            compactPlayerRoot.animate()
                .translationY(collapsedPlayerHeight)
                .setDuration(250)
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .start()

            saveSuccess.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .start()
        } else {
            compactPlayerRoot.translationY = collapsedPlayerHeight
            saveSuccess.translationY = 0f

            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * A compact-row translation of 0 means the banner is not showing, so the call returns early.
     * Before any recording was shown the sheet is hidden instead of swapped, and the rows reset in
     * a later message on the view's queue. Otherwise the rows swap back, animated only when the
     * sheet is open.
     */
    private fun hideSaveSuccess() {
        if (compactPlayerRoot.translationY == 0f) {
            return
        }

        saveSuccess.removeCallbacks(hideSaveSuccessRunnable)

        if (!showingRecordingInfo) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN

            playerView.post {
                compactPlayerRoot.translationY = 0f
                saveSuccess.translationY = collapsedPlayerHeight
            }
        } else if (isOpen()) {
            saveSuccess.animate()
                .translationY(collapsedPlayerHeight)
                .setDuration(250)
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .start()

            compactPlayerRoot.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .start()
        } else {
            compactPlayerRoot.translationY = 0f
            saveSuccess.translationY = collapsedPlayerHeight
        }
    }
}
