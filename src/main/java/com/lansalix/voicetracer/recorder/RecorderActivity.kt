/*
 * Runs the recording screen as the view side of a RecorderContract presenter. Taps, menu choices
 * and back presses go to the recorder presenter or the recorder-settings presenter, and the
 * presenter calls back into the show and hide methods, most of which run their work through
 * runOnUiThread. The recorder presenter is attached in onStart and detached in onStop. Three
 * pieces of state link the parts: isIdle picks the options menu and decides whether navigation
 * closes the screen, the start/pause button's tag picks which presenter call a tap makes, and
 * pendingResult carries the chosen done-menu action out through setResult in close.
 */
package com.lansalix.voicetracer.recorder

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormatFamily
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.core.util.dpToPx
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.core.view.FabMenu
import com.lansalix.voicetracer.core.view.MultiViewScrim
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.databinding.RecorderActivityBinding
import com.lansalix.voicetracer.recordersettings.BackdropRecorderSettingsView
import com.lansalix.voicetracer.recordersettings.RecorderSettingsContract
import com.lansalix.voicetracer.recordersettings.RecorderSettingsPresenter
import java.util.concurrent.TimeUnit
import ru.semper_viventem.backdrop.BackdropBehavior

class RecorderActivity : BaseActivity(), RecorderContract.View {

  /**
   * Level-meter geometry is computed on the first showAudioLevel call and then kept, so a later
   * change in the list's width is not picked up. audioLevelItemCount is the number of bars,
   * levelPerAudioItem is the decibels each bar covers, and highPosition is the first bar index
   * drawn as HIGH.
   */
  private var audioLevelItemCount   = 0L
  private var levelPerAudioItem     = 0.0
  private var highPosition          = 0L

  /**
   * The presenters are built from ComponentRegistry in field initializers, so the registry must be
   * populated before this activity is instantiated, not just before onCreate.
   */
  private var analytics: Analytics = ComponentRegistry.analytics

  private val recorderPresenter: RecorderContract.Presenter = RecorderPresenter(ComponentRegistry.dvtApi, ComponentRegistry.appLog, analytics)
  private val recorderSettingsPresenter: RecorderSettingsContract.Presenter = RecorderSettingsPresenter(ComponentRegistry.dvtApi, SelectionTracker(), analytics)

  private lateinit var binding                      : RecorderActivityBinding
  private lateinit var backdropBehavior             : BackdropBehavior
  private lateinit var recorderSettingsView         : RecorderSettingsContract.View
  private lateinit var fabMenu                      : FabMenu
  private lateinit var audioLevelAdapter            : RecyclerViewItemPluginAdapter

  private var isIdle                                : Boolean = true
  /**
   * RESULT_OK is the result when no save, share, delete or Sembly action has set a code, as with
   * the finish action.
   */
  private var pendingResult                         : Int     = RESULT_OK
  /**
   * Global bounds of the start/pause button, filled on first use by the bookmark and done
   * animations. A bottom of 0 is taken to mean it has not been measured yet.
   */
  private val startStopRect                         = Rect()

  /**
   * Assigned in onCreate; the runnable below reads it only when it runs, so declaring the runnable
   * before the assignment is fine.
   */
  internal lateinit var bookmarkSuccessBottomBarBehavior: BottomSheetBehavior<View>

  // Hides the bookmark confirmation again; kept as one instance so it can be cancelled.
  private val hideBookmarkSuccessRunnable = Runnable { bookmarkSuccessBottomBarBehavior.state = BottomSheetBehavior.STATE_HIDDEN }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fullScreenMode = true
    lightNavigation = true

    binding = RecorderActivityBinding.inflate(layoutInflater)

    setContentView(binding.root)

    setTitle(getString(R.string.recorder_title))

    // The !! throws if the foreground view in the layout has no BackdropBehavior attached.
    backdropBehavior = BackdropBehavior.fromView(binding.recorderBackdropForeground)!!
    backdropBehavior.attachBackLayout(R.id.backdropBackground)
    backdropBehavior.setClosedIcon(R.drawable.ic_arrow_back_white)

    // Verleiht dem ImageView einen "Toggle"-Loader/Pauser Button.
    binding.recorderStartPause.setOnClickListener {
      // The tag starts unset, so taps do nothing until showRecordButton or showPauseButton has run
      // once and stored STATE_RECORDING or STATE_PAUSED.
      if (it.tag == STATE_RECORDING) {
        recorderPresenter.onRecordClick()
      }
      else if (it.tag == STATE_PAUSED) {
        recorderPresenter.onPauseClick()
      }
    }
    // Erstellt den Back-Button (mit einem arrow_back Icon) in der ActionBar.
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)

    // The header starts invisible and fades in when showRecorderSettingsLabel first delivers
    // settings.
    binding.recorderHeaderContainer.alpha = 0f
    binding.recorderSetBookmark.setOnClickListener { recorderPresenter.onBookmarkClick() }

    recorderSettingsView = BackdropRecorderSettingsView(recorderSettingsPresenter,
                                                        this,
                                                        binding.recorderBackdropViewContainer,
                                                        backdropBehavior,
                                                        analytics)

    audioLevelAdapter = RecyclerViewItemPluginAdapter(this, AudioLevelItemPlugin())

    binding.recorderAudioLevelRecyclerView.layoutManager = LinearLayoutManager(
        binding.recorderAudioLevelRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)

    binding.recorderAudioLevelRecyclerView.adapter = audioLevelAdapter

    // The bookmark confirmation starts hidden and is shown only by showBookmarkSuccess.
    bookmarkSuccessBottomBarBehavior = BottomSheetBehavior.from<View>(binding.recorderBookmarkSuccess)
    bookmarkSuccessBottomBarBehavior.state = BottomSheetBehavior.STATE_HIDDEN

    // The 40 dp peek height is applied one second after creation. A bookmark confirmation shown
    // earlier than that collapses to whatever peek height the behavior already had.
    binding.recorderBookmarkSuccess.postDelayed({ bookmarkSuccessBottomBarBehavior.peekHeight = resources.displayMetrics.dpToPx(40f) }, 1000)

    backdropBehavior.addOnDropListener(object : BackdropBehavior.OnDropListener {
      override fun onDrop(dropState: BackdropBehavior.DropState, fromUser: Boolean) {
        // Rebuilds the options menu after every drop, because onCreateOptionsMenu inflates nothing
        // while the settings panel is open.
        invalidateOptionsMenu()
        if (dropState == BackdropBehavior.DropState.CLOSE) {
          setTitle(getString(R.string.recorder_title))
        }
      }
    })

    // The done and bookmark buttons start transparent; their show and hide methods animate only
    // from fully transparent or fully opaque.
    binding.recorderDone.alpha = 0f
    binding.recorderSetBookmark.alpha = 0f

    fabMenu = FabMenu(
      binding.recorderDone,
      MultiViewScrim(
        binding.recorderScrimTop,
        binding.recorderScrimMiddle,
        binding.recorderScrimBottom,
        binding.recorderScrimFooter
      ),
      findViewById(android.R.id.content) as ViewGroup,
      R.menu.recorder_menu_done,
      ::onDoneMenuItemClick
    )

    // While the FAB menu is open, a tap on the FAB closes it instead of reporting another done
    // click. This listener reads the fabMenu field on each tap, so it follows the instance swapped
    // in by enableSemblyAiUpload or disableSemblyAiUpload.
    binding.recorderDone.setOnClickListener {
      if (fabMenu.menuShown) {
        fabMenu.toggleMenu()
      }
      else {
        analytics.recorderDoneFabClicked()
        recorderPresenter.onDoneClick()
      }
    }

    // Posted to the app bar's queue, so the navigation listener is installed after onCreate has
    // returned.
    binding.appBar.root.post {
      binding.appBar.root.setNavigationOnClickListener {
        // While recording (isIdle false), navigation taps outside the settings panel are ignored,
        // matching the empty navigation icon set in showDoneButton.
        if (recorderSettingsView.isOpen())           {
          recorderSettingsPresenter.onCloseClick()
          analytics.screenViewed(StaticScreenView.RECORDER, this)
        }
        else if (isIdle)                             { recorderPresenter.onCloseClick() }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // The presenter may drive this view only between onStart and onStop.
    recorderPresenter.attachView(this)
  }

  override fun onStop() {
    recorderPresenter.detachView()
    super.onStop()
  }

  override fun onResume() {
    super.onResume()
    if (!recorderSettingsView.isOpen()) {
      analytics.screenViewed(StaticScreenView.RECORDER, this)
    }
  }

  /**
   * Back is handled in priority order: first close the FAB menu, then the settings panel, then ask
   * the presenter to close. Returning true always means the default back handling never runs.
   */
  override fun handleOnBackPressed(): Boolean {
    if (fabMenu.menuShown) {
      fabMenu.toggleMenu()
    }
    else if (recorderSettingsView.isOpen()) {
      recorderSettingsPresenter.onCloseClick()
    }
    else {
      recorderPresenter.onCloseClick()
    }

    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_settings -> recorderPresenter.onShowRecorderSettingsClick()
      R.id.action_done -> {
        analytics.recorderDoneClicked()
        recorderPresenter.onDoneClick()
      }
      else -> return super.onOptionsItemSelected(item)
    }

    return true
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // No items are inflated while the settings panel is open. Otherwise the idle or recording menu
    // is chosen by isIdle, which showDoneButton and hideDoneButton flip before calling
    // invalidateOptionsMenu.
    if (!recorderSettingsView.isOpen()) {
      menuInflater.inflate(if (isIdle) R.menu.recorder_menu_idle else R.menu.recorder_menu_recording, menu)
    }
    return true
  }

  override fun showRecorderSettings() {
    runOnUiThread {
      setTitle(getString(R.string.recorder_settings_title))
      recorderSettingsView.open()
    }
  }

  override fun showRecorderSettingsLabel(settings: RecorderSettings) {
    runOnUiThread {
      binding.recorderSceneIcon.setImageResource(sceneIconResId(settings))
      binding.recorderSceneNameLabel.text = getString(sceneNameResId(settings))
      binding.recorderFolderIcon.setImageResource(folderIconResId(settings))
      binding.recorderFormatIcon.setImageResource(formatIconResId(settings))
      binding.recorderFormatLabel.text = recorderFormatLabel(settings)
      binding.recorderMicrophoneSensitivityIcon.setImageResource(microphoneSensitivityIconResId(settings))
      binding.recorderActiveMicrophoneIcon.setImageResource(activeMicrophoneIconResId(settings))
      binding.recorderLimiterIcon.setImageResource(limiterIconResId(settings))
      binding.recorderNoiseCutIcon.visibility = if (settings.noiseCut == NoiseCut.ON) View.VISIBLE else View.GONE
      binding.recorderWindFilterIcon.visibility = if (settings.windFilter == WindFilter.ON) View.VISIBLE else View.GONE

      // Repeated calls start a new fade toward alpha 1, which has no visible effect once the
      // header is already opaque.
      binding.recorderHeaderContainer.animate().alpha(1f).setDuration(350).start()
    }
  }

  override fun showRecordButton() {
    // Leaving recording lets the screen turn off again; showPauseButton sets the flag while
    // recording.
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    binding.recorderStartPause.removeCallbacks(null)
    binding.recorderStartPause.post {
      // The reveal runs only when the tag actually changes, so repeated calls in the same state
      // just reset the icon. The inner post defers the reveal by one more message so that it uses
      // the view's current width and height.
      val playToRecord = binding.recorderStartPause.tag != STATE_RECORDING
      // From now on, a tap calls onRecordClick.
      binding.recorderStartPause.tag = STATE_RECORDING
      binding.recorderStartPause.setImageResource(R.drawable.ic_recorder_record_red)
      if (playToRecord) {
        binding.recorderStartPause.post {
          ViewAnimationUtils.createCircularReveal(binding.recorderStartPause,
                                                  binding.recorderStartPause.width / 2,
                                                  binding.recorderStartPause.height / 2,
                                                  0f,
                                                  binding.recorderStartPause.width / 2f).start()
        }
      }
    }
  }

  override fun showPauseButton() {
    // Keeps the display on for as long as the pause button is showing.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    binding.recorderStartPause.removeCallbacks(null)
    binding.recorderStartPause.post {
      val recordToPlay = binding.recorderStartPause.tag != STATE_PAUSED
      // From now on, a tap calls onPauseClick.
      binding.recorderStartPause.tag = STATE_PAUSED
      binding.recorderStartPause.setImageResource(R.drawable.ic_recorder_stop_red)
      if (recordToPlay) {
        ViewAnimationUtils.createCircularReveal(binding.recorderStartPause,
                                                binding.recorderStartPause.width / 2,
                                                binding.recorderStartPause.height / 2,
                                                0f,
                                                binding.recorderStartPause.width / 2f).start()
      }
    }
  }

  override fun showBookmarkButton() {
    runOnUiThread {
      // Measured lazily, because the button's global position is known only after layout.
      if (startStopRect.bottom == 0) {
        binding.recorderStartPause.getGlobalVisibleRect(startStopRect)
      }
      binding.recorderSetBookmark.isClickable = true
      binding.recorderSetBookmark.isFocusable = true
      // Calls that arrive while an earlier fade is still running see an alpha between 0 and 1 and
      // start nothing new.
      if (binding.recorderSetBookmark.alpha == 0f) {
        // Starts the button shifted so that its center sits at the start/pause button's center.
        // For example, a center of 540, a left of 700 and a width of 96 give -208, so it slides
        // 208 px right into place while fading in.
        binding.recorderSetBookmark.translationX = startStopRect.centerX()
                                                                 .toFloat() - binding.recorderSetBookmark.left - binding.recorderSetBookmark.width / 2
        binding.recorderSetBookmark.animate()
                                            .alpha(1f)
                                            .translationX(0f)
                                            .setDuration(350)
                                            .setInterpolator(ANIMATION_INTERPOLATOR)
                                            .start()
      }
    }
  }

  override fun hideBookmarkButton() {
    runOnUiThread {
      binding.recorderSetBookmark.isClickable = false
      binding.recorderSetBookmark.isFocusable = false
      if (startStopRect.bottom == 0) {
        binding.recorderStartPause.getGlobalVisibleRect(startStopRect)
      }
      // Slides back toward the start/pause button's center while fading out; the check skips this
      // if the button is not fully shown.
      if (binding.recorderSetBookmark.alpha == 1f) {
        binding.recorderSetBookmark.translationX = 0f
        binding.recorderSetBookmark.animate()
                                       .alpha(0f)
                                       .translationX(startStopRect.centerX().toFloat() - binding.recorderSetBookmark.left - binding.recorderSetBookmark.width / 2)
                                       .setDuration(350)
                                       .setInterpolator(ANIMATION_INTERPOLATOR)
                                       .start()
      }
    }
  }

  override fun enableBookmarkButton() {
    runOnUiThread {
      // An image alpha of 96 out of 255 dims the icon while it is disabled, and isEnabled blocks
      // taps; enableBookmarkButton restores both.
      binding.recorderSetBookmark.imageAlpha = 255
      binding.recorderSetBookmark.isEnabled = true
    }
  }

  override fun disableBookmarkButton() {
    runOnUiThread {
      binding.recorderSetBookmark.imageAlpha = 96
      binding.recorderSetBookmark.isEnabled = false
    }
  }

  override fun showDoneButton() {
    runOnUiThread {
      // Marks the screen as recording, which blanks the navigation icon, makes navigation taps
      // ignored, and switches the options menu.
      isIdle = false
      binding.appBar.root.setNavigationIcon(R.drawable.empty_drawable)
      if (startStopRect.bottom == 0) {
        binding.recorderStartPause.getGlobalVisibleRect(startStopRect)
      }
      binding.recorderDone.isClickable = true
      binding.recorderDone.isFocusable = true
      // Fades in only from fully transparent, starting offset toward the start/pause button and
      // ending at its layout position.
      if (binding.recorderDone.alpha == 0f) {
        binding.recorderDone.translationX = startStopRect.centerX()
                                                         .toFloat() - binding.recorderDone.left + binding.recorderDone.width / 2
        binding.recorderDone.animate()
                                    .alpha(1f)
                                    .translationX(0f)
                                    .setDuration(350)
                                    .setInterpolator(ANIMATION_INTERPOLATOR)
                                    .start()
      }
      invalidateOptionsMenu()
    }
  }

  override fun hideDoneButton() {
    runOnUiThread {
      // Back to idle, which restores the back arrow and the idle menu and lets navigation call
      // onCloseClick again.
      isIdle = true
      binding.appBar.root.setNavigationIcon(R.drawable.ic_arrow_back_white)
      binding.recorderDone.isClickable = false
      binding.recorderDone.isFocusable = false
      if (startStopRect.bottom == 0) {
        binding.recorderStartPause.getGlobalVisibleRect(startStopRect)
      }
      // Fades out only from fully opaque, moving toward the start/pause button while it fades.
      if (binding.recorderDone.alpha == 1f) {
        binding.recorderDone.translationX = 0f
        binding.recorderDone.animate()
                                    .alpha(0f)
                                    .translationX(startStopRect.centerX().toFloat() - binding.recorderDone.left + binding.recorderDone.width / 2)
                                    .setDuration(350)
                                    .setInterpolator(ANIMATION_INTERPOLATOR)
                                    .start()
      }
      invalidateOptionsMenu()
    }
  }

  override fun showDoneMenu() {
    runOnUiThread {
      // The checks make these calls idempotent, since toggleMenu alone would flip the menu each
      // time.
      if (!fabMenu.menuShown) {
        fabMenu.toggleMenu()
      }
    }
  }

  override fun hideDoneMenu() {
    runOnUiThread {
      if (fabMenu.menuShown) {
        fabMenu.toggleMenu()
      }
    }
  }

  /**
   * Passed to every FabMenu as the item callback. Save, share, delete and the upload action record
   * a result code before finishing, so close returns that code. Finish leaves pendingResult as it
   * is, new file does not finish at all, and unknown ids are ignored.
   */
  internal fun onDoneMenuItemClick(id: Int) {
    when (id) {
      R.id.action_save -> {
        analytics.recorderDownloadClicked()
        pendingResult = RESULT_CODE_ACTION_SAVE
        recorderPresenter.onFinishClick()
      }
      R.id.action_share -> {
        analytics.recorderShareClicked()
        pendingResult = RESULT_CODE_ACTION_SHARE
        recorderPresenter.onFinishClick()
      }
      R.id.action_delete -> {
        analytics.recorderDeleteClicked()
        pendingResult = RESULT_CODE_ACTION_DELETE
        recorderPresenter.onFinishClick()
      }
      R.id.action_new -> recorderPresenter.onNewFileClick()
      R.id.action_finish -> {
        analytics.recorderFinishClicked()
        recorderPresenter.onFinishClick()
      }
      R.id.action_sembly_ai ->  {
        analytics.semblyAiSendRecordingClicked()
        pendingResult = RESULT_CODE_ACTION_SEMBLY_AI
        recorderPresenter.onFinishClick()
      }
    }
  }

  /**
   * Splits the elapsed time into two-digit fields. For 3,725,000 ms: hours is 1, 125,000 ms
   * remain, minutes is 2, and the 5,000 ms left give 5 seconds, shown as 01, 02, 05. Hours above
   * 99 print with more digits.
   */
  override fun showRecorderProgress(milliseconds: Long) = runOnUiThread {
    val hours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS)
    val millis = (milliseconds - TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS))
    val minutes = TimeUnit.MINUTES.convert(millis, TimeUnit.MILLISECONDS)
    val seconds = TimeUnit.SECONDS.convert(millis - TimeUnit.MILLISECONDS.convert(minutes, TimeUnit.MINUTES), TimeUnit.MILLISECONDS)

    binding.recorderHoursLabel.text = String.format(DURATION_FORMAT, hours)
    binding.recorderMinutesLabel.text = String.format(DURATION_FORMAT, minutes)
    binding.recorderSecondsLabel.text = String.format(DURATION_FORMAT, seconds)
  }

  /**
   * Each call rebuilds every bar from the two channel levels. For example, with 60 bars, each bar
   * covers 0.8 dB and highPosition is 45. A left level of 40 gives position 50, so bars 0 to 44
   * are ACTIVE, 45 to 49 are HIGH, 50 is TOP and the rest are INACTIVE.
   */
  override fun showAudioLevel(leftChannel: Int, rightChannel: Int) {
    runOnUiThread {
      binding.recorderAudioLevelContainer.visibility = View.VISIBLE
      if (audioLevelItemCount == 0L) {
        // The bar count is the list width divided by 8 dp, truncated; for example, 960 px at
        // density 2 gives 960 / 16 = 60 bars.
        audioLevelItemCount = (binding.recorderAudioLevelRecyclerView.width / (resources.displayMetrics.dpToPx(8f))).toLong()
        levelPerAudioItem = DECIBEL_MAX / audioLevelItemCount.toDouble()
        highPosition = (DECIBEL_HIGH / levelPerAudioItem).toLong()
      }
      // Levels are converted to bar indices by truncation. A level above DECIBEL_MAX gives an
      // index past the last bar, so no bar is marked TOP and all bars from highPosition on show
      // HIGH.
      val leftPosition = (leftChannel / levelPerAudioItem).toLong()
      val rightPosition = (rightChannel / levelPerAudioItem).toLong()

      val newItems = (0 until audioLevelItemCount).map { pos ->
        AudioLevelItem(pos, audioLevelToState(pos, leftPosition, highPosition), audioLevelToState(pos, rightPosition, highPosition))
      }

      // The whole list is replaced and fully redrawn on every call; the item count stays the same
      // because it is cached.
      audioLevelAdapter.setItems(newItems)
      audioLevelAdapter.notifyDataSetChanged()
    }
  }

  override fun hideAudioLevel() = runOnUiThread { binding.recorderAudioLevelContainer.visibility = View.INVISIBLE }

  /**
   * The start, finish and pause progress calls all share the same indeterminate progress display
   * from the base activity.
   */
  override fun showRecordStartProgress() = runOnUiThread { showIndeterminateProgress() }

  override fun hideRecordStartProgress() = runOnUiThread { hideIndeterminateProgress() }

  override fun showFinishProgress() = runOnUiThread { showIndeterminateProgress() }

  override fun hideFinishProgress() = runOnUiThread { hideIndeterminateProgress() }

  override fun showPauseProgress() = runOnUiThread { showIndeterminateProgress() }

  override fun hidePauseProgress() = runOnUiThread { hideIndeterminateProgress() }

  override fun showBookmarkSuccess() {
    runOnUiThread {
      // Collapsing shows the confirmation at its peek height.
      bookmarkSuccessBottomBarBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
      // Removing the pending hide before posting it again restarts the three-second timer, so a
      // run of bookmarks keeps the bar up until three seconds after the last one.
      binding.recorderBookmarkSuccess.removeCallbacks(hideBookmarkSuccessRunnable)
      binding.recorderBookmarkSuccess.postDelayed(hideBookmarkSuccessRunnable, 3_000L)
    }
  }

  override fun showRecorderError() = runOnUiThread { showGeneralError() }

  override fun showCloseConfirmation() {
    // The close confirmation is the done FAB menu itself, opened only if it is not already shown.
    if (!fabMenu.menuShown) {fabMenu.toggleMenu()}
  }

  override fun close() {
    // Hands the code chosen in onDoneMenuItemClick, or RESULT_OK, back to the calling activity.
    setResult(pendingResult)
    finish()
  }

  override fun enableSemblyAiUpload() {
    runOnUiThread {
      // Replaces the FAB menu with one built from the menu resource that includes the upload
      // action; it reuses the same FAB, scrims and click callback.
      fabMenu = FabMenu(
          binding.recorderDone,
          MultiViewScrim(
              binding.recorderScrimTop,
              binding.recorderScrimMiddle,
              binding.recorderScrimBottom,
              binding.recorderScrimFooter
          ),
          findViewById(android.R.id.content) as ViewGroup,
          R.menu.recorder_menu_done_sembly,
          ::onDoneMenuItemClick)
    }
  }

  override fun disableSemblyAiUpload() {
    runOnUiThread {
      // Rebuilds the FAB menu from the plain done menu resource, which has no upload action.
      fabMenu = FabMenu(
          binding.recorderDone,
          MultiViewScrim(
              binding.recorderScrimTop,
              binding.recorderScrimMiddle,
              binding.recorderScrimBottom,
              binding.recorderScrimFooter
          ),
          findViewById(android.R.id.content) as ViewGroup,
          R.menu.recorder_menu_done,
          ::onDoneMenuItemClick)
    }
  }

  companion object {

    private const val DURATION_FORMAT         = "%02d"
    private val ANIMATION_INTERPOLATOR        = AccelerateDecelerateInterpolator()
    /**
     * Values stored in the start/pause button's tag. They record which icon is showing and which
     * presenter call a tap makes.
     */
    private const val STATE_RECORDING = 1
    private const val STATE_PAUSED    = 2
    /**
     * DECIBEL_MAX is the level that fills the whole meter; levels from DECIBEL_HIGH upward fall in
     * the bars drawn as HIGH.
     */
    private const val DECIBEL_MAX     = 48.0
    private const val DECIBEL_HIGH    = 36.0

    /**
     * Result codes that close hands back through setResult, one for each done-menu action that
     * finishes the recording.
     */
    const val RESULT_CODE_ACTION_DELETE = 100
    const val RESULT_CODE_ACTION_SAVE = 101
    const val RESULT_CODE_ACTION_SHARE = 102
    const val RESULT_CODE_ACTION_SEMBLY_AI = 103

    fun newIntent(context: Context) =
      Intent(context, RecorderActivity::class.java)

    /**
     * Any scene not listed falls back to empty_drawable, and the name helper below falls back to
     * the empty_string resource.
     */
    private fun sceneIconResId(settings: RecorderSettings): Int = when (settings.scene) {
      Scene.SPEECH_RECOGNITION -> R.drawable.ic_recorder_scene_speechrec_red
      Scene.INTERVIEW -> R.drawable.ic_recorder_scene_interview_red
      Scene.LECTURE -> R.drawable.ic_recorder_scene_lecture_red
      Scene.CUSTOM -> R.drawable.ic_recorder_scene_custom_red
      Scene.MEETING -> R.drawable.ic_recorder_scene_meeting_red
      Scene.MUSIC -> R.drawable.ic_recorder_scene_music_red
      Scene.NOTE -> R.drawable.ic_recorder_scene_note_red
      else -> R.drawable.empty_drawable
    }

    private fun sceneNameResId(settings: RecorderSettings): Int = when (settings.scene) {
      Scene.SPEECH_RECOGNITION -> R.string.recording_scene_speech_recognition
      Scene.INTERVIEW -> R.string.recording_scene_interview
      Scene.LECTURE -> R.string.recording_scene_lecture
      Scene.CUSTOM -> R.string.recording_scene_custom
      Scene.MEETING -> R.string.recording_scene_meeting
      Scene.MUSIC -> R.string.recording_scene_music
      Scene.NOTE -> R.string.recording_scene_note
      else -> R.string.empty_string
    }

    private fun formatIconResId(settings: RecorderSettings): Int = when (settings.recordingFormat.family) {
      RecordingFormatFamily.MP3 -> R.drawable.ic_format_mp3_grey
      RecordingFormatFamily.PCM -> R.drawable.ic_format_pcm_grey
      else -> R.drawable.empty_drawable
    }

    private fun folderIconResId(settings: RecorderSettings): Int = when (settings.folder) {
      RecordingFolder.A -> R.drawable.ic_folder_a_grey
      RecordingFolder.B -> R.drawable.ic_folder_b_grey
      RecordingFolder.C -> R.drawable.ic_folder_c_grey
      RecordingFolder.D -> R.drawable.ic_folder_d_grey
      else -> R.drawable.empty_drawable
    }

    /**
     * Joins the format family and its quality values with a middle dot, and separates the values
     * with slashes. Whole numbers drop their fraction, so 16.0 prints as 16 while 44.1 stays 44.1,
     * each followed by its unit.
     */
    private fun recorderFormatLabel(settings: RecorderSettings): String = with(settings.recordingFormat) {
      "${family}·${quality.joinToString("/") { "${if (it.value % 1 == 0.0) it.value.toInt() else it.value} ${it.measure.unit}" }}"
    }

    /**
     * Five sensitivity levels map onto three icons: VERY_HIGH shares the high icon and VERY_LOW
     * shares the low icon.
     */
    private fun microphoneSensitivityIconResId(settings: RecorderSettings): Int = when (settings.microphoneSensitivity) {
      MicrophoneSensitivity.VERY_HIGH -> R.drawable.ic_mic_sens_high_grey
      MicrophoneSensitivity.HIGH -> R.drawable.ic_mic_sens_high_grey
      MicrophoneSensitivity.MEDIUM -> R.drawable.ic_mic_sens_medium_grey
      MicrophoneSensitivity.LOW -> R.drawable.ic_mic_sens_low_grey
      MicrophoneSensitivity.VERY_LOW -> R.drawable.ic_mic_sens_low_grey
      else -> R.drawable.empty_drawable
    }

    private fun activeMicrophoneIconResId(settings: RecorderSettings): Int = when (settings.microphoneZoom) {
      MicrophoneZoom.UNIDIRECTIONAL -> R.drawable.ic_mic_directional_grey
      MicrophoneZoom.OMNIDIRECTIONAL -> R.drawable.ic_mic_360_grey
      else -> R.drawable.empty_drawable
    }

    private fun limiterIconResId(settings: RecorderSettings): Int = when (settings.limiter) {
      Limiter.OFF -> R.drawable.ic_limiter_off_grey
      Limiter.SLOW -> R.drawable.ic_limiter_slow_grey
      Limiter.MID -> R.drawable.ic_limiter_medium_grey
      Limiter.FAST -> R.drawable.ic_limiter_fast_grey
      else -> R.drawable.empty_drawable
    }

    /**
     * Rule order matters. A channel at position 0 shows no TOP bar at all. Bars past the level are
     * INACTIVE. The bar exactly at the level is TOP even in the high range. Bars below the level
     * are HIGH from highPosition on and ACTIVE before it.
     */
    private fun audioLevelToState(position: Long, lastPosition: Long, highPosition: Long) =
        when {
          position == 0L && lastPosition == 0L -> AudioLevelItemState.INACTIVE
          position > lastPosition -> AudioLevelItemState.INACTIVE
          position == lastPosition -> AudioLevelItemState.TOP
          position >= highPosition -> AudioLevelItemState.HIGH
          else -> AudioLevelItemState.ACTIVE
        }

  }
}
