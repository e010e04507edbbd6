/*
 * Drives the recordings list screen: presenters call back through the view interfaces this class
 * implements, and it turns those calls into list updates, dialogs, a multi-select action bar, a
 * floating action button and a backdrop holding the app menu and filter panels. Most callbacks are
 * wrapped in runOnUiThread, while progress dialogs are posted through downloadProgressHandler, so
 * presenters can call from other threads. The list, quick-actions and player presenters get their
 * views in onStart, and the list and quick-actions presenters drop them in onStop. The fields
 * currentProgressDialog, the FAB tag, actionMode, headerItem and isBackdropOpen are shared state
 * that decide how later callbacks behave.
 */
package com.lansalix.voicetracer.recordinglist

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.appmenu.AppMenuContract
import com.lansalix.voicetracer.appmenu.AppMenuPresenter
import com.lansalix.voicetracer.appmenu.BackdropAppMenuView
import com.lansalix.voicetracer.connectionguide.ConnectionGuideActivity
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.SemblyAiHeader
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.core.util.dpToPx
import com.lansalix.voicetracer.core.view.BadgedIconView
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.core.view.MultiViewScrim
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.core.view.RecyclerViewScrollDetector
import com.lansalix.voicetracer.core.view.SemblyAiHeaderItemPlugin
import com.lansalix.voicetracer.core.view.createFreeUpSpaceDialog
import com.lansalix.voicetracer.core.view.createLanguageDialog
import com.lansalix.voicetracer.core.view.createNetworkErrorDialog
import com.lansalix.voicetracer.core.view.createSemblyAiSendFailure
import com.lansalix.voicetracer.core.view.createSemblyAiSendSuccess
import com.lansalix.voicetracer.databinding.RecordingListActivityBinding
import com.lansalix.voicetracer.player.BottomSheetRecordingPlayerView
import com.lansalix.voicetracer.player.LoopingRecordingPlaylist
import com.lansalix.voicetracer.player.RecordingPlayerContract
import com.lansalix.voicetracer.player.RecordingPlayerPresenter
import com.lansalix.voicetracer.player.SpsBookmarkLoader
import com.lansalix.voicetracer.quickactions.RecordingQuickActionsContract
import com.lansalix.voicetracer.quickactions.RecordingQuickActionsPresenter
import com.lansalix.voicetracer.recorder.RecorderActivity
import com.lansalix.voicetracer.recordingfiltering.BackdropRecordingFilteringView
import com.lansalix.voicetracer.recordingfiltering.RecordingFilteringContract
import com.lansalix.voicetracer.recordingfiltering.RecordingFilteringPresenter
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import com.lansalix.voicetracer.semblyai.SemblyRegistrationActivity
import com.lansalix.voicetracer.semblyai.SemblyRegistrationBottomFragment
import java.io.File
import java.util.concurrent.TimeUnit
import ru.semper_viventem.backdrop.BackdropBehavior

/**
 * One object serves as the list view, the quick-actions view, the action-mode callback and the
 * scroll listener, so presenters and framework callbacks all reach the same fields.
 */
class RecordingListActivity :
    BaseActivity(),
    RecordingListContract.View,
    RecordingQuickActionsContract.View,
    ActionMode.Callback,
    RecyclerViewScrollDetector.RecyclerViewScrollListener,
    RecordingFilteringContract {

    private val log = ComponentRegistry.appLog

    private val analytics = ComponentRegistry.analytics

    // View
    private lateinit var binding: RecordingListActivityBinding
    /**
     * Set in onCreate to the same object as recordingPlayerView, so enabling or disabling actions
     * here also updates the buttons inside the bottom-sheet player.
     */
    private lateinit var nestedQuickActionsView: RecordingQuickActionsContract.View
    private lateinit var recordingPlayerView: RecordingPlayerContract.View
    /**
     * Taken from the backdrop foreground view in onCreate; the listener registered there keeps
     * isBackdropOpen and the title in step with it.
     */
    private lateinit var backdropBehavior: BackdropBehavior
    private lateinit var recordingFilteringView: RecordingFilteringContract.View
    private lateinit var appMenuView: AppMenuContract.View
    /**
     * Inflated once in onCreate and reused by every download dialog; it is detached from any
     * earlier dialog before being set again.
     */
    private lateinit var downloadProgressLayout: View
    /**
     * Reused across upload dialogs in the same way as downloadProgressLayout.
     */
    private lateinit var uploadProgressLayout: View
    private lateinit var downloadRemainingTimeLabel: TextView
    private lateinit var downloadCompletedPercentLabel: TextView
    private lateinit var uploadCompletedLabel: TextView
    private lateinit var downloadProgress: ProgressBar
    private lateinit var uploadProgress: ProgressBar
    private lateinit var adapter: RecyclerViewItemPluginAdapter
    private lateinit var recordingItemPlugin: RecordingListItemPlugin
    private lateinit var headerItemPlugin: SemblyAiHeaderItemPlugin<SemblyAiHeader>
    /**
     * Non-null while the registration banner should be shown; addHeaderItemIfExist puts it back at
     * position 0 each time the list is replaced.
     */
    private var headerItem: SemblyAiHeader? = null
    /**
     * Null when no download dialog exists; hideDownloadProgress resets it to null, so the next
     * progress update builds a fresh dialog.
     */
    private var downloadProgressDialog: AlertDialog? = null
    /**
     * Null when no upload dialog exists; cleared by hideUploadProgress in the same way.
     */
    private var uploadProgressDialog: AlertDialog? = null
    private lateinit var confirmDeleteDialogMessage: View
    /**
     * Non-null only while the multi-select bar is on screen; onDestroyActionMode sets it back to
     * null.
     */
    private var actionMode: ActionMode? = null
    /**
     * Kept so a success dialog still showing is reused rather than stacked.
     */
    private var semblyAiSendSuccessDialog: AlertDialog? = null
    private var semblyAiSendFailureDialog: AlertDialog? = null

    // Recorder result
    private lateinit var recorderActivityResultLauncher: ActivityResultLauncher<Intent>

    // State
    private var recordingsPendingToSave: List<Recording>? = null
    /**
     * Scroll distance in pixels, from 112 dp, that must pass in one direction before the FAB
     * extends or shrinks.
     */
    private var fabCollapseScrollThreshold = 0
    /**
     * Sign of the last scroll delta: -1.0, 0.0 or 1.0.
     */
    private var scrollDirection = 0.0
    /**
     * Total scroll offset recorded when the direction last changed; onScroll measures from here.
     */
    private var directionChangeY = 0f
    /**
     * Read when the action mode menu is built, to keep or remove the upload item.
     */
    private var semblyAiUploadEnabled = false
    // If we launched SemblyRegistrationActivity, set flag to true
    private var semblyRegistrationStarted = false
    /**
     * Read when the action mode menu is built, to keep or remove the delete item.
     */
    private var deleteEnabled = true
    /**
     * Written only by the drop listener; it hides the options menu and makes back close the
     * backdrop.
     */
    private var isBackdropOpen = false
    /**
     * Number of active filter options, shown as the badge on the filter menu item.
     */
    private var filterCount = 0

    /**
     * Created during construction on the main thread, so every posted progress show and hide runs
     * there, in the order they were posted.
     */
    private val downloadProgressHandler = Handler()

    /**
     * Owner of the shared indeterminate progress: one of the PROGRESS_DIALOG_ constants, or -1
     * before any owner. Each hide closes the progress only if its owner still holds it; for
     * example, showListLoading then showDeleteProgress leaves 2, so a later hideListLoading
     * returns without closing.
     */
    @Volatile
    private var currentProgressDialog = -1

    // Presenter
    private val recordingListPresenter: RecordingListContract.Presenter =
        RecordingListPresenter(
            ComponentRegistry.dvtApi,
            ComponentRegistry.apolloApi,
            ComponentRegistry.recordingRepository,
            SelectionTracker(),
            log,
            analytics
        )
    /**
     * Attached in onStart with recordingPlayerView and not detached in onStop, which only closes
     * the player.
     */
    private val recordingPlayerPresenter: RecordingPlayerContract.Presenter =
        RecordingPlayerPresenter(
            ComponentRegistry.recordingFileRepository,
            ComponentRegistry.audioFilePlayer,
            LoopingRecordingPlaylist(),
            SpsBookmarkLoader(ComponentRegistry.appLog),
            log,
            analytics
        )
    /**
     * Shared by the multi-select bar, the bottom-sheet player and the recorder result handler, so
     * all three go through one delete, save, share and upload flow.
     */
    internal val recordingQuickActionsPresenter: RecordingQuickActionsContract.Presenter =
        RecordingQuickActionsPresenter(
            ComponentRegistry.dvtApi,
            ComponentRegistry.apolloApi,
            ComponentRegistry.recordingRepository,
            ComponentRegistry.recordingFileRepository,
            ComponentRegistry.meetingRepository,
            ComponentRegistry.systemDownloadsSaver,
            log,
            analytics
        )
    private val appMenuPresenter: AppMenuContract.Presenter = AppMenuPresenter(
        ComponentRegistry.recordingRepository,
        ComponentRegistry.recordingFileRepository,
        ComponentRegistry.analytics
    )
    private val recordingFilteringPresenter: RecordingFilteringContract.Presenter = RecordingFilteringPresenter(
        SelectionTracker(),
        analytics
    )

    /**
     * Builds views, dialogs' content, the FAB, the backdrop, the recorder launcher and the back
     * handler; presenters are not attached until onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView on the base class's own properties.
        fullScreenMode = true
        lightNavigation = true
        binding = RecordingListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // View setup
        recordingItemPlugin = RecordingListItemPlugin(
            { recordingListPresenter.onRecordingClick(it) },
            { recordingListPresenter.onRecordingLongClick(it) },
            { recordingListPresenter.onRecordingSelectClick(it) },
            this
        )
        headerItemPlugin = SemblyAiHeaderItemPlugin({
            recordingListPresenter.onSemblyAiHeaderClick()
        })
        // The content root is passed only so the inflated layouts get layout params; attachToRoot
        // is false, so they stay unattached until a dialog takes them.
        val parent = findViewById<ViewGroup>(android.R.id.content)
        downloadProgressLayout =
            layoutInflater.inflate(R.layout.download_progress_dialog, parent, false)
        uploadProgressLayout =
            layoutInflater.inflate(R.layout.upload_progress_dialog, parent, false)
        confirmDeleteDialogMessage =
            layoutInflater.inflate(R.layout.confirm_delete_dialog, parent, false)
        downloadRemainingTimeLabel = downloadProgressLayout
            .findViewById(R.id.downloadRemainingTimeLabel)
        downloadCompletedPercentLabel = downloadProgressLayout
            .findViewById(R.id.downloadPercentCompleteLabel)
        uploadCompletedLabel = uploadProgressLayout.findViewById(R.id.uploadCompleteLabel)
        downloadProgress = downloadProgressLayout.findViewById(R.id.downloadProgress)
        uploadProgress = uploadProgressLayout.findViewById(R.id.uploadProgress)
        val itemPlugins = arrayOf(recordingItemPlugin, headerItemPlugin)
        adapter = RecyclerViewItemPluginAdapter(this, *itemPlugins)
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.ic_menu_white)
            it.setDisplayHomeAsUpEnabled(true)
        }
        title = getString(R.string.recording_list_title)
        // The bottom sheet shares the quick-actions presenter with this activity and is handed the
        // FAB and scrims so it can manage them while expanded.
        recordingPlayerView = BottomSheetRecordingPlayerView(
            recordingPlayerPresenter,
            recordingQuickActionsPresenter,
            binding.recordingPlayerContainer,
            MultiViewScrim(
                binding.recordingPlayerScrimTop,
                binding.recordingPlayerScrimBottom
            ),
            binding.recordingListFab,
            ComponentRegistry.appLog,
            analytics
        ).also {
            nestedQuickActionsView = it
        }
        // The tag set by showConnectButton or showRecordButton picks the action; before either has
        // run the tag matches neither branch and a click does nothing.
        binding.recordingListFab.setOnClickListener {
            when (binding.recordingListFab.tag) {
                FAB_ACTION_CONNECT -> {
                    recordingListPresenter.onConnectButtonClick()
                }
                FAB_ACTION_RECORD -> {
                    recordingListPresenter.onRecordButtonClick()
                }
            }
        }
        fabCollapseScrollThreshold = resources.displayMetrics.dpToPx(112f)
        binding.recordingRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@RecordingListActivity.adapter
            // The detector reports scroll deltas and running totals to onScroll below.
            addOnScrollListener(RecyclerViewScrollDetector(this@RecordingListActivity))
        }
        // Throws if the foreground view has no BackdropBehavior, so the layout must provide it.
        backdropBehavior = BackdropBehavior.fromView(binding.recordingListBackdropForeground)!!
        backdropBehavior.attachBackLayout(R.id.backdropBackground)
        // On each drop the options menu is rebuilt, since onCreateOptionsMenu shows nothing while
        // the backdrop is open. Closing shuts both panels and logs the list screen view; opening
        // with neither panel open shows the app menu, so the backdrop never opens empty.
        backdropBehavior.addOnDropListener(object : BackdropBehavior.OnDropListener {
            override fun onDrop(dropState: BackdropBehavior.DropState, fromUser: Boolean) {
                isBackdropOpen = when (dropState) {
                    BackdropBehavior.DropState.OPEN -> true
                    else -> false
                }
                invalidateOptionsMenu()

                if (!isBackdropOpen) {
                    appMenuView.close()
                    recordingFilteringView.close()
                    analytics.screenViewed(StaticScreenView.RECORDING_LIST, this@RecordingListActivity)
                } else if (!appMenuView.isOpen() && !recordingFilteringView.isOpen()) {
                    showAppMenu()
                }
                updateTitle()
            }

        })
        // Both panel views are created after the listener is registered; the listener only reads
        // them when a drop happens.
        appMenuView = BackdropAppMenuView(appMenuPresenter, this, binding.recordingListBackdropViewContainer, backdropBehavior, analytics)
        recordingFilteringView = BackdropRecordingFilteringView(
            recordingFilteringPresenter,
            this,
            binding.recordingListBackdropViewContainer,
            backdropBehavior,
            { this@RecordingListActivity.onFilterOptionsSelected(it) },
            analytics)

        // Result
        recorderActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            log.i(
                this@RecordingListActivity::class.java,
                "Result code from RecorderActivity: ${it.resultCode}"
            )

            // RESULT_OK ends here; every other code, including a cancel, goes on to look up the
            // newest cached recording, and codes without a matching branch below do nothing after
            // that lookup.
            if (it.resultCode == Activity.RESULT_OK) {
                return@registerForActivityResult
            }

            // No recording may be cached at all
            val mostRecentRecording =
                ComponentRegistry.dvtApi.cachedFileList
                    .sortedBy { recording ->
                        recording.lastModifiedEpochSeconds
                    }
                    .lastOrNull()
            if (mostRecentRecording == null) {
                showGeneralError()
                return@registerForActivityResult
            }

            // Makes sure the quick-actions presenter reports to this activity before the
            // recorder's chosen action is forwarded for that one recording.
            recordingQuickActionsPresenter.attachView(this@RecordingListActivity)
            when (it.resultCode) {
                RecorderActivity.RESULT_CODE_ACTION_DELETE -> {
                    recordingQuickActionsPresenter.onDeleteClick(listOf(mostRecentRecording))
                }
                RecorderActivity.RESULT_CODE_ACTION_SAVE -> {
                    recordingQuickActionsPresenter.onSaveClick(listOf(mostRecentRecording))
                }
                RecorderActivity.RESULT_CODE_ACTION_SHARE -> {
                    recordingQuickActionsPresenter.onShareClick(listOf(mostRecentRecording))
                }
                RecorderActivity.RESULT_CODE_ACTION_SEMBLY_AI -> {
                    recordingQuickActionsPresenter.onSemblyAiSendClick(listOf(mostRecentRecording))
                }
            }
        }

        // Back goes first to the player, then closes an open backdrop, and only otherwise finishes
        // the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (recordingPlayerPresenter.onBackPress()) {
                    log.d(javaClass.simpleName, "Recording player handled back press")
                } else if (isBackdropOpen) {
                    log.d(javaClass.simpleName, "Closing backdrop")
                    backdropBehavior.close()
                } else {
                    log.d(javaClass.simpleName, "Finishing RecordingListActivity")
                    finish()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The player is attached first, then the list and quick-actions presenters, which may
        // immediately call back into this view.
        recordingPlayerPresenter.attachView(recordingPlayerView)
        recordingListPresenter.attachView(this)
        recordingQuickActionsPresenter.attachView(this)
        // The flag is cleared before checking, so returning from the registration screen triggers
        // validateExternalUploadClient only once.
        if (semblyRegistrationStarted) {
            semblyRegistrationStarted = false
            android.util.Log.d(this::class.java.simpleName, "Checking Sembly AI registration status...")
            recordingListPresenter.validateExternalUploadClient()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the list screen view while a backdrop panel covers the list; the drop listener
        // logs it when the backdrop closes.
        if (!recordingFilteringView.isOpen() && !appMenuView.isOpen()) {
            analytics.screenViewed(StaticScreenView.RECORDING_LIST, this)
        }
    }

    override fun onStop() {
        // The player is closed while its presenter still has its view; then the other two
        // presenters lose theirs.
        hidePlayer()
        recordingListPresenter.detachView()
        recordingQuickActionsPresenter.detachView()
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning false shows no options menu while the backdrop is open.
        if (isBackdropOpen) {
            return false
        }

        menuInflater.inflate(R.menu.recording_list_menu, menu)

        // The filter item's action view is cast to BadgedIconView; the badge shows filterCount and
        // is hidden at 0.
        menu?.findItem(R.id.action_filter)?.let {
            (it.actionView as BadgedIconView).also { biv ->
                biv.count = filterCount
                biv.showBadge = filterCount != 0
                biv.bind(it, this)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                recordingListPresenter.onShowFilterOptionsClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage request made by showSavePermissionRequest is handled here.
        if (requestCode != REQUEST_CODE_STORAGE_PERMISSION) {
            return
        }

        // An interrupted request delivers no results and counts as denied
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant saves the recordings stored before the request, or an empty list if none
            // were stored.
            recordingQuickActionsPresenter.onSavePermissionGranted(recordingsPendingToSave ?: listOf())
            recordingsPendingToSave = null
        } else {
            recordingQuickActionsPresenter.onSavePermissionDenied()
        }
    }

    /**
     * Tracks where the scroll direction last changed and toggles the FAB only after moving the
     * threshold from there. With a threshold of 200 px, a change to downward at totalY 50 and the
     * next event at totalY 260, the gap is 210, so a non-negative direction extends the FAB and a
     * negative one shrinks it.
     */
    override fun onScroll(view: RecyclerView, deltaY: Float, totalY: Float) {
        val scrollDirection = Math.signum(deltaY.toDouble())
        if (this.scrollDirection != scrollDirection) {
            this.directionChangeY = totalY
        }
        this.scrollDirection = scrollDirection

        if (Math.abs(totalY - directionChangeY) < fabCollapseScrollThreshold) {
            return
        }

        if (this.scrollDirection >= 0.0) {
            binding.recordingListFab.extend()
        } else {
            binding.recordingListFab.shrink()
        }
    }

    /**
     * Builds the download dialog on the first update and only refreshes its labels and bar
     * afterwards; the single or multiple title is fixed when the dialog is built.
     */
    private fun showDownloadProgressInternal(
        elapsedSeconds: Long,
        downloadRemainingTime: Long,
        completed: Int,
        multiple: Boolean
    ) {
        // Keeps the screen on while progress shows; hideDownloadProgress clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (downloadProgressDialog == null) {
            (downloadProgressLayout.parent as? ViewGroup)?.removeView(downloadProgressLayout)
            downloadProgressDialog =
                AlertDialog.Builder(this, R.style.DialogStyle).apply {
                    val titleId =
                        if (multiple) R.string.recording_download_title_multiple
                        else R.string.recording_download_title_single
                    setTitle(titleId)
                    // Cancel informs both presenters, as either of them may have started the
                    // download.
                    setPositiveButton(android.R.string.cancel) { _, _ ->
                        recordingListPresenter.onCancelDownloadClick()
                        recordingQuickActionsPresenter.onCancelClick()
                    }
                    // The wait message shows until a usable time estimate arrives.
                    downloadRemainingTimeLabel.text =
                        this@RecordingListActivity.getString(R.string.general_wait_message)
                    setView(downloadProgressLayout)
                }.show().also { it.setCanceledOnTouchOutside(false) }
        }
        // Remaining time in whole minutes, at least one
        if (downloadRemainingTime != 0L && elapsedSeconds > 5) {
            // Converting seconds to minutes truncates, so 150 s gives 2 and 30 s gives 0, which
            // coerceAtLeast raises to 1; no estimate is shown until more than 5 s have passed and
            // the estimate is non-zero.
            val remainingMinutes = TimeUnit.MINUTES.convert(downloadRemainingTime, TimeUnit.SECONDS)
            downloadRemainingTimeLabel.text =
                getString(R.string.recording_download_message, remainingMinutes.coerceAtLeast(1))
        }

        // completed is a percentage, used both for the label and directly as the bar value.
        downloadCompletedPercentLabel.text = "$completed %"
        downloadProgress.progress = completed
    }

    /**
     * Same build-once pattern as the download dialog, with the count shown as current over total.
     */
    private fun showUploadProgressInternal(
        completed: Int,
        total: Int
    ) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (uploadProgressDialog == null) {
            (uploadProgressLayout.parent as? ViewGroup)?.removeView(uploadProgressLayout)
            uploadProgressDialog =
                AlertDialog.Builder(this, R.style.DialogStyle).apply {
                    setTitle(R.string.share_to_semblyai)
                    setPositiveButton(android.R.string.cancel) { _, _ ->
                        recordingListPresenter.onCancelUploadClick()
                        recordingQuickActionsPresenter.onCancelUploadClick()
                    }
                    setView(uploadProgressLayout)
                }.show().also { it.setCanceledOnTouchOutside(false) }
        }
        uploadCompletedLabel.text = "$completed / $total"
        // Integer arithmetic gives the bar percentage; 3 of 8 uploads gives 300 / 8 = 37.
        uploadProgress.progress = completed * 100 / total
    }

    /**
     * Builds the multi-select menu and removes delete and upload when their flags are off; the
     * flags are read at creation time, when the mode starts.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        window?.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        actionMode?.customView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
        menuInflater.inflate(R.menu.recording_list_multiselect_menu, menu!!)

        if (!deleteEnabled) {
            menu.removeItem(R.id.action_delete)
        }
        if (!semblyAiUploadEnabled) {
            menu.removeItem(R.id.action_sembly)
        }

        // Hidden while selecting; onDestroyActionMode shows it again.
        binding.recordingListFab.hide()
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // The selection is copied first, so every presenter in the branch gets the same list.
        val selectedRecordings = recordingItemPlugin.selected.toList()
        when (item!!.itemId) {
            R.id.action_delete -> {
                analytics.deleteRecordingClicked()
                // Delete is also sent to the player presenter before the quick-actions presenter
                // starts the delete.
                recordingPlayerPresenter.onDeleteClick(selectedRecordings)
                recordingQuickActionsPresenter.onDeleteClick(selectedRecordings)
            }
            R.id.action_save -> {
                analytics.downloadRecordingClicked()
                recordingQuickActionsPresenter.onSaveClick(selectedRecordings)
            }
            R.id.action_share -> {
                analytics.shareRecordingClicked()
                recordingQuickActionsPresenter.onShareClick(selectedRecordings)
            }
            R.id.action_sembly -> {
                analytics.semblyAiSendRecordingClicked()
                recordingQuickActionsPresenter.onSemblyAiSendClick(selectedRecordings)
            }
            else -> {
                // Unknown items return false without closing the selection.
                return false
            }
        }
        // Every handled action ends the selection mode.
        hideQuickActions()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Reset the status bar color a bit later, unless a new action mode has started meanwhile
        binding.appBar.root.postDelayed({
            if (!isDestroyed && !isFinishing) {
                if (actionMode == null) {
                    window?.statusBarColor = Color.TRANSPARENT
                }
            }
        }, 500)

        // Clearing it here is what the delayed check above reads to see whether a new mode started
        // meanwhile.
        this.actionMode = null
        // The presenter learns the selection ended, and the FAB hidden in onCreateActionMode comes
        // back.
        recordingListPresenter.onQuickActionsHidden()
        binding.recordingListFab.show()
    }

    /**
     * Replaces all rows, then puts the banner back in front if one is set, so a new list never
     * drops the banner.
     */
    override fun showRecordings(recordings: List<Recording>) {
        runOnUiThread {
            log.d(
                this@RecordingListActivity::class.java.simpleName,
                "showRecordings: ${recordings.size} recordings")
            adapter.setItems(recordings)
            addHeaderItemIfExist()
            adapter.notifyDataSetChanged()
            updateTitle()
        }
    }

    /**
     * Picks the title from the backdrop state and the row count; with the app menu open the short
     * name wins, and a list of two recordings gives the plural count string with 2.
     */
    private fun updateTitle() {
        // The count leaves out the banner row. With filtering open and no rows, 0 uses the plural
        // string.
        val count = adapter.getItems().count { it is Recording }
        title = if (appMenuView.isOpen()) {
            getString(R.string.app_name_short)
        } else if (recordingFilteringView.isOpen() || adapter.getItems().isNotEmpty()) {
            val titleId =
                if (count != 1) R.string.recording_list_count_multiple
                else R.string.recording_list_count_single
                getString(titleId, count)
        } else {
            getString(R.string.recording_list_title)
        }
    }

    /**
     * Replaces the plugin's selected set and redraws every row to show the new marks.
     */
    override fun showRecordingsAsSelected(recordings: List<Recording>) {
        runOnUiThread {
            log.d(
                this@RecordingListActivity::class.java.simpleName,
                "showRecordingsAsSelected: ${recordings.size} recordings")
            recordingItemPlugin.selected = recordings.toSet()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * One action mode is reused while selecting; its title is the selection size, such as "3".
     */
    override fun showQuickActions(recordings: List<Recording>) {
        runOnUiThread {
            if (actionMode == null) {
                actionMode = startSupportActionMode(this)
            }
            actionMode?.title = "${recordings.size}"
        }
    }

    /**
     * The presenter hears that quick actions ended here, and again through onDestroyActionMode if
     * a mode was open.
     */
    override fun hideQuickActions() {
        runOnUiThread {
            recordingListPresenter.onQuickActionsHidden()
            actionMode?.finish()
        }
    }

    /**
     * The flag is set before the registration screen starts, so onStart re-checks the client on
     * return.
     */
    override fun showSemblyBottomSheet() {
        val semblyRegistrationBottomFragment = SemblyRegistrationBottomFragment {
            analytics.semblyAiConnectClicked()
            semblyRegistrationStarted = true
            SemblyRegistrationActivity.start(this)
        }
        semblyRegistrationBottomFragment.show(
            supportFragmentManager, "sembly_registration_bottom_fragment"
        )

    }
    /**
     * Returns early if the banner is already first; otherwise it inserts the banner and turns off
     * uploads in the quick actions.
     */
    override fun showSemblyRegistrationBanner() {
        log.d(javaClass.simpleName, "Showing Sembly AI registration banner")
        if (adapter.getItems().isNotEmpty() && adapter.getItems()[0] is SemblyAiHeader) {
            return
        }

        headerItem = SemblyAiHeader()
        addHeaderItemIfExist()
        adapter.notifyDataSetChanged()
        recordingQuickActionsPresenter.disableSemblyAiUpload()
    }

    /**
     * Does nothing without a headerItem or when a banner is already first; otherwise builds a new
     * list with the header at index 0 followed by the current rows.
     */
    private fun addHeaderItemIfExist() {
        val headerItemCopy = headerItem ?: return
        if (adapter.getItems().isNotEmpty() && adapter.getItems()[0] is SemblyAiHeader) {
            return
        }
        val itemsWithBanner = ArrayList<Any>()
        itemsWithBanner.add(0, headerItemCopy)
        itemsWithBanner.addAll(adapter.getItems())
        adapter.setItems(itemsWithBanner)
    }

    /**
     * Drops the banner only when it is first, and always re-enables uploads in the quick actions.
     */
    override fun hideSemblyRegistrationBanner() {
        log.d(javaClass.simpleName, "Hiding Sembly AI registration banner")
        if (adapter.getItems().isNotEmpty() && adapter.getItems()[0] is SemblyAiHeader) {
            headerItem = null
            val itemsWithoutBanner = adapter.getItems().toMutableList()
            itemsWithoutBanner.removeAt(0)
            adapter.setItems(itemsWithoutBanner)
            adapter.notifyDataSetChanged()
        }
        recordingQuickActionsPresenter.enableSemblyAiUpload()
    }

    override fun showDownloadError() {
        runOnUiThread {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
        }
    }

    override fun showFilteringOptions() {
        runOnUiThread {
            recordingFilteringView.open()
        }
    }

    /**
     * The badge count is stored before the presenter filters; the badge updates the next time the
     * options menu is rebuilt, such as after the drop listener runs.
     */
    internal fun onFilterOptionsSelected(filterOptions: List<RecordingFilterOption>) {
        this.filterCount = filterOptions.size
        recordingListPresenter.onApplyFilterOptionsClick(filterOptions)
    }

    override fun showAppMenu() {
        runOnUiThread {
            appMenuView.open()
            updateTitle()
        }
    }

    /**
     * The tag check keeps a repeat call from re-animating; otherwise the FAB becomes the connect
     * action, and unless the player is maximized it shrinks and reappears after one second.
     */
    override fun showConnectButton() {
        runOnUiThread {
            if (binding.recordingListFab.tag == FAB_ACTION_CONNECT) {
                return@runOnUiThread
            }

            binding.recordingListFab.run {
                tag = FAB_ACTION_CONNECT
                setIconResource(R.drawable.ic_connect_white)
                setBackgroundColor(
                    ContextCompat.getColor(this.context, R.color.bookmark_orange)
                )
                setText(R.string.general_connect)
                 if (!recordingPlayerView.isMaximized()) {
                     shrink()
                     postDelayed({ show() }, 1000)
                 }
            }
        }
    }

    override fun showListLoading() {
        runOnUiThread {
            currentProgressDialog = PROGRESS_DIALOG_LIST_LOADING
            showIndeterminateProgress()
        }
    }

    override fun hideListLoading() = runOnUiThread {
        // Another caller that took over the shared progress keeps it open. Run on the UI thread
        // like showListLoading, so it sees the owner that a posted show sets.
        if (currentProgressDialog != PROGRESS_DIALOG_LIST_LOADING) {
            return@runOnUiThread
        }
        hideIndeterminateProgress()
    }

    /**
     * Leaves the FAB alone while the player is maximized.
     */
    override fun hideConnectButton() {
        runOnUiThread {
            if (recordingPlayerView.isMaximized()) {
                return@runOnUiThread
            }
            binding.recordingListFab.hide()
        }
    }

    /**
     * Mirrors showConnectButton with the record tag, icon, text and color.
     */
    override fun showRecordButton() {
        runOnUiThread {
            if (binding.recordingListFab.tag == FAB_ACTION_RECORD) {
                return@runOnUiThread
            }

            binding.recordingListFab.run {
                tag = FAB_ACTION_RECORD
                setIconResource(R.drawable.ic_record_white)
                setText(R.string.recorder_record)
                setBackgroundColor(
                    ContextCompat.getColor(this.context, R.color.Philips_Red_App_Color)
                )
                if (!recordingPlayerView.isMaximized()) {
                    shrink()
                    postDelayed({ show() }, 1000)
                }
            }
        }
    }

    override fun hideRecordButton() {
        runOnUiThread {
            if (recordingPlayerView.isMaximized()) {
                return@runOnUiThread
            }
            binding.recordingListFab.hide()
        }
    }

    override fun showPlayer(recording: Recording) {
        runOnUiThread {
            // Selecting the recording before play makes the player start on that recording.
            recordingPlayerPresenter.onRecordingSelect(recording)
            recordingPlayerPresenter.onPlayClick()
        }
    }

    /**
     * Not wrapped in runOnUiThread; onStop calls it on the main thread.
     */
    override fun hidePlayer() {
        recordingPlayerPresenter.onCloseClick()
    }

    override fun showRecorder() {
        runOnUiThread {
            val intent = RecorderActivity.newIntent(this)
            // The result arrives in the launcher callback registered in onCreate.
            recorderActivityResultLauncher.launch(intent)
        }
    }

    override fun showBlockingConnectionGuide() {
        runOnUiThread {
            // The two guide launches differ only in the boolean passed to newIntent.
            val intent = ConnectionGuideActivity.newIntent(this, false)
            startActivity(intent)
        }
    }

    override fun showNonBlockingConnectionGuide() {
        runOnUiThread {
            val intent = ConnectionGuideActivity.newIntent(this, true)
            startActivity(intent)
        }
    }

    override fun showDownloadProgress(
        elapsedSeconds: Long,
        remainingSeconds: Long,
        completedPercent: Int
    ) {
        // Posted so it runs on the main thread in order with the matching hide.
        downloadProgressHandler.post {
            showDownloadProgressInternal(elapsedSeconds, remainingSeconds, completedPercent, false)
        }
    }

    override fun isShowingDownloadProgress(): Boolean {
        // Read directly without posting, so a show still waiting in the handler queue reads as
        // false.
        return downloadProgressDialog?.isShowing ?: false
    }

    override fun hideDownloadProgress() {
        downloadProgressHandler.post {
            // Clears the keep-screen-on flag and sets the dialog to null, so the next show builds
            // a fresh dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            downloadProgressDialog?.dismiss()
            downloadProgressDialog = null
        }
    }

    override fun showUploadProgress(
        current: Int,
        total: Int
    ) {
        downloadProgressHandler.post {
            showUploadProgressInternal(current, total)
        }
    }

    override fun hideUploadProgress() {
        downloadProgressHandler.post {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            uploadProgressDialog?.dismiss()
            uploadProgressDialog = null
        }
    }

    override fun showEmptyView() {
        runOnUiThread {
            binding.recordingEmptyMessage.let {
                it.setText(R.string.recording_list_empty_message)
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun showFilteredEmptyView() {
        runOnUiThread {
            binding.recordingEmptyMessage.let {
                it.setText(R.string.recording_list_empty_message_filtered)
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun hideEmptyView() {
        runOnUiThread {
            binding.recordingEmptyMessage.visibility = View.GONE
        }
    }

    override fun showConfirmDelete(recordings: List<Recording>) {
        runOnUiThread {
            (confirmDeleteDialogMessage.parent as? ViewGroup)?.removeView(confirmDeleteDialogMessage)
            createFreeUpSpaceDialog(this, confirmDeleteDialogMessage) {
                // Only the confirm action deletes, using the list captured when the dialog was
                // built.
                recordingQuickActionsPresenter.onConfirmDeleteClick(recordings)
            }.show()
        }
    }

    override fun showRecordingsDeleted(recordings: List<Recording>) {
        runOnUiThread {}
    }

    override fun showDeleteProgress() {
        runOnUiThread {
            // Claims the shared progress so only hideDeleteProgress can close it until another
            // caller claims it.
            currentProgressDialog = PROGRESS_DIALOG_DELETE
            showIndeterminateProgress()
        }
    }

    override fun hideDeleteProgress() {
        runOnUiThread {
            if (currentProgressDialog != PROGRESS_DIALOG_DELETE) {
                return@runOnUiThread
            }
            hideIndeterminateProgress()
        }
    }

    override fun showDeleteError() {
        runOnUiThread {
            showGeneralError()
        }
    }

    override fun enableDeleteButton() {
        runOnUiThread {
            // Stored for the next action mode creation, then passed to the player's quick actions.
            deleteEnabled = true
            actionMode?.invalidate()
            nestedQuickActionsView.enableDeleteButton()
        }
    }

    override fun disableDeleteButton() {
        runOnUiThread {
            deleteEnabled = false
            actionMode?.invalidate()
            nestedQuickActionsView.disableDeleteButton()
        }
    }

    /**
     * Stored for the next action mode creation and passed to the player's quick actions.
     */
    override fun enableSemblyAiUpload() {
        runOnUiThread {
            semblyAiUploadEnabled = true
            nestedQuickActionsView.enableSemblyAiUpload()
        }
    }

    override fun disableSemblyAiUpload() {
        runOnUiThread {
            semblyAiUploadEnabled = false
            nestedQuickActionsView.disableSemblyAiUpload()
        }
    }

    /**
     * Same as showDownloadProgress except the dialog uses the multiple title.
     */
    override fun showBulkDownloadProgress(
        elapsedSeconds: Long,
        remainingSeconds: Long,
        completedPercent: Int
    ) {
        downloadProgressHandler.post {
            showDownloadProgressInternal(elapsedSeconds, remainingSeconds, completedPercent, true)
        }
    }

    /**
     * Bulk hide and upload calls share the single dialogs and their handler.
     */
    override fun hideBulkDownloadProgress() {
        hideDownloadProgress()
    }

    override fun showBulkUploadProgress(current: Int, total: Int) {
        showUploadProgress(current, total)
    }

    override fun hideBulkUploadProgress() {
        hideUploadProgress()
    }

    override fun showSemblyAiSuccess(id: String) {
        // A dialog still on screen (a batch) keeps the meeting it was built for; otherwise a new
        // dialog is built, so its callback opens the meeting just uploaded.
        if (semblyAiSendSuccessDialog?.isShowing != true) {
            semblyAiSendSuccessDialog = createSemblyAiSendSuccess(this) {
                analytics.semblyAiResultsClicked()
                showSemblyAiResult(id)
            }
        }
        semblyAiSendSuccessDialog?.show()
    }

    override fun showSemblyAiResult(id: String) {
        // The meeting id replaces the {meeting_id} placeholder in the URL template as given.
        val url = getString(R.string.url_sembly_ai_transcript).replace("{meeting_id}", id)
        log.d(javaClass.simpleName, "Showing Sembly AI result: $url")

        // Opens the URL through any app that handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    }

    override fun showSemblyAiFailure() {
        // Built once and reused for every later failure.
        if (semblyAiSendFailureDialog == null) {
            semblyAiSendFailureDialog = createSemblyAiSendFailure(this)
        }
        semblyAiSendFailureDialog?.show()
    }

    override fun showNetworkConnectionError() {
        createNetworkErrorDialog(this).show()
    }

    override fun showLanguageSelection() {
        val dialog = createLanguageDialog(
            this,
            showRememberOption = true,
            alwaysAskOption = false) { code, speakerDiarization ->
                recordingQuickActionsPresenter.onSelectedLanguage(code, speakerDiarization)
                analytics.semblyAiLanguageSelected(code)
            }
        // The factory may return null, and then nothing is shown.
        dialog?.show()

    }

    override fun showSharingOptions(files: List<File>) {
        runOnUiThread {
            // A false result from shareRecordingFiles shows the general error.
            if (!shareRecordingFiles(files)) {
                showShareError()
            }
        }
    }

    override fun showShareError() {
        runOnUiThread {
            showGeneralError()
        }
    }

    override fun showSavePermissionRequest(recordings: List<Recording>) {
        // From Android 13 (TIRAMISU) the save goes ahead at once with no permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            recordingQuickActionsPresenter.onSavePermissionGranted(recordings)
        } else {
            val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            val permissionStatus = checkSelfPermission(permission)
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                // Stored so onRequestPermissionsResult can resume the save with the same
                // recordings.
                recordingsPendingToSave = recordings
                requestPermissions(arrayOf(permission), REQUEST_CODE_STORAGE_PERMISSION)
            } else {
                recordingQuickActionsPresenter.onSavePermissionGranted(recordings)
            }
        }
    }

    override fun showSaveSuccess(recordings: List<Recording>) {
        runOnUiThread {
            nestedQuickActionsView.showSaveSuccess(recordings)
        }
    }

    override fun showSaveError() {
        runOnUiThread { showGeneralError() }
    }

    override fun showSaveProgress() {
        runOnUiThread {
            // Claims the shared progress for saving, as showDeleteProgress does for deleting.
            currentProgressDialog = PROGRESS_DIALOG_SAVE
            showIndeterminateProgress()
        }
    }

    override fun hideSaveProgress() {
        runOnUiThread {
            if (currentProgressDialog != PROGRESS_DIALOG_SAVE) {
                return@runOnUiThread
            }
            hideIndeterminateProgress()
        }
    }

    /**
     * The progress owner ids differ from each other and from the initial -1; the FAB ids are the
     * values stored in the FAB tag.
     */
    companion object {
        private const val PROGRESS_DIALOG_LIST_LOADING = 1
        private const val PROGRESS_DIALOG_DELETE = 2
        private const val PROGRESS_DIALOG_SAVE = 3
        internal const val FAB_ACTION_RECORD = 1
        internal const val FAB_ACTION_CONNECT = 2
        private const val REQUEST_CODE_RECORDER = 101
        private const val REQUEST_CODE_STORAGE_PERMISSION = 102

        /**
         * Plain explicit intent with no extras.
         */
        fun newIntent(context: Context) = Intent(context, RecordingListActivity::class.java)
    }

}
