/*
 * Drives the filter screen. It builds the fixed list of folder, scene and date options once, keeps
 * track of which ones are chosen in the injected SelectionTracker, and redraws the view's
 * selection after every change. attachView must be called first for anything to show. After
 * detachView, clicks still update the tracker and analytics, but nothing is drawn.
 */
package com.lansalix.voicetracer.recordingfiltering

import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.recordingfiltering.data.DateFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.FolderFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.SceneFilterOption

class RecordingFilteringPresenter(
    private val selectionTracker: SelectionTracker,
    private val analytics: Analytics
) : RecordingFilteringContract.Presenter {

    private val filterOptions: List<RecordingFilterOption>
    private var view: RecordingFilteringContract.View? = null

    init {
        // UNKNOWN and MUSIC folders are left out, so the folder options are the remaining
        // RecordingFolder values in declaration order.
        val folders = RecordingFolder.values()
            .filter { it != RecordingFolder.UNKNOWN }
            .filter { it != RecordingFolder.MUSIC }
            .map {
                FolderFilterOption(it)
            }
        // Each group is registered under a typeId string. The same strings are matched in
        // onFilterOptionClick, where toggle receives the option's own typeId.
        selectionTracker.trackInvertingMultiple(
            typeId = "Folder",
            superset = folders
                .map {
                    it.id
                }
                .toSet()
        )
        val scenes = listOf(
            Scene.NOTE,
            Scene.SPEECH_RECOGNITION,
            Scene.INTERVIEW,
            Scene.LECTURE,
            Scene.MUSIC,
            Scene.MEETING,
            Scene.CUSTOM
        ).map {
            SceneFilterOption(it)
        }
        selectionTracker.trackInvertingMultiple(
            typeId = "Scene",
            superset = scenes
                .map {
                    it.id
                }
                .toSet()
        )
        // Unlike folders and scenes, dates are registered with trackSingle and without a superset.
        selectionTracker.trackSingle(
            typeId = "Date"
        )
        // The order here is the display order: folders first, then scenes in the order listed
        // above, then every DateFilterOption value.
        filterOptions = mutableListOf<RecordingFilterOption>().apply {
            addAll(folders)
            addAll(scenes)
            addAll(DateFilterOption.values().toList())
        }
    }

    override fun attachView(view: RecordingFilteringContract.View) {
        this.view = view
        view.showFilterOptions(filterOptions)
        view.showFilterOptionsAsSelected(
            filterOptions.filter {
                selectionTracker.isSelected(it.id)
            }
        )
    }

    override fun detachView() {
        view = null
    }

    override fun onFilterOptionClick(filterOption: RecordingFilterOption) {
        // A typeId that matches none of these strings logs nothing, but the option is still
        // toggled below.
        when (filterOption.typeId) {
            "Folder" -> analytics.filterFolderClicked()
            "Scene" -> analytics.filterSceneClicked()
            "Date" -> analytics.filterDateClicked()
        }
        selectionTracker.toggle(filterOption.typeId, filterOption.id)
        // The selected subset is recomputed from the tracker rather than patched, so the view
        // always receives the full current selection.
        view?.showFilterOptionsAsSelected(
            filterOptions.filter {
                selectionTracker.isSelected(it.id)
            }
        )
    }

    override fun onResetClick() {
        analytics.filterResetClicked()
        selectionTracker.clearSelection()
        // Sends an empty list directly instead of querying the tracker again after clearing it.
        view?.showFilterOptionsAsSelected(emptyList())
    }

    override fun onCloseClick() {
        view?.close()
    }

}
