/*
 * Shows the recording filter panel inside a backdrop. It inflates the panel into the given
 * container and fills a list with a section header and one option group per filter type. It
 * forwards reset, collapse and option clicks to the presenter. The presenter is attached from
 * open() until close(); the constructor attaches and then detaches it once. Selections from the
 * presenter go to the owner's callback and are marked on the group plugin before the list is
 * redrawn.
 */
package com.lansalix.voicetracer.recordingfiltering

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.core.view.SectionHeaderItem
import com.lansalix.voicetracer.core.view.SectionHeaderItemPlugin
import com.lansalix.voicetracer.databinding.RecordingFilteringBinding
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOptionGroup
import ru.semper_viventem.backdrop.BackdropBehavior

class BackdropRecordingFilteringView(
        private val presenter: RecordingFilteringContract.Presenter,
        private val parentActivity: BaseActivity,
        container: ViewGroup,
        private val backdropBehavior: BackdropBehavior,
        private val onFilterOptionsSelected: (List<RecordingFilterOption>) -> Unit,
        private val analytics: Analytics) : RecordingFilteringContract.View {

    companion object {
        /**
         * Maps a filter type id to its section title resource; any other id falls back to
         * R.string.empty_string.
         */
        private fun groupTitleResId(filterTypeId: String) = when (filterTypeId) {
            "Date" -> R.string.recording_filtering_date
            "Folder" -> R.string.recording_filtering_folders
            "Scene" -> R.string.recording_filtering_scenes
            else -> R.string.empty_string
        }
    }

    private val context: Context = container.context
    private val binding: RecordingFilteringBinding = RecordingFilteringBinding.inflate(LayoutInflater.from(
            container.context), container, false)
    private val groupPlugin = RecordingFilterOptionGroupItemPlugin(presenter::onFilterOptionClick)
    private val adapter = RecyclerViewItemPluginAdapter(context, groupPlugin,
            SectionHeaderItemPlugin())

    private var isOpen = false;
    /**
     * Set only by the collapse button, so close() can log a collapse apart from other closes;
     * close() clears it again.
     */
    private var wasCollapseClicked = false;
    /**
     * Kept as one instance so that open() can cancel the hide that close() posted.
     */
    private val hideRunnable = Runnable { binding.root.visibility = View.GONE }

    init {
        container.addView(binding.root)

        binding.recordingFilteringRecyclerView.layoutManager = LinearLayoutManager(binding.recordingFilteringRecyclerView.context)
        binding.recordingFilteringRecyclerView.adapter = adapter

        binding.recordingFilteringReset.setOnClickListener { presenter.onResetClick() }
        binding.recordingFilteringCollapse.setOnClickListener {
            wasCollapseClicked = true
            presenter.onCloseClick()
        }

        // Attaches and at once detaches the presenter at construction; it stays detached until
        // open() attaches it again.
        presenter.attachView(this)
        presenter.detachView()

        // Posted instead of run here, so the hide happens after work already queued on the main
        // thread; the panel then stays hidden until open().
        binding.recordingFilteringRecyclerView.post { binding.root.visibility = View.GONE }
    }

    override fun open() {
        isOpen = true
        presenter.attachView(this)

        binding.root.visibility = View.VISIBLE
        // Drops the delayed hide from close(), so reopening within 300 ms leaves the view visible.
        binding.root.removeCallbacks(hideRunnable)
        backdropBehavior.open()

        analytics.screenViewed(StaticScreenView.FILTER_RECORDINGS, parentActivity);
    }

    override fun close() {
        if (wasCollapseClicked) {
            wasCollapseClicked = false
            analytics.filterCollapseClicked();
        } else {
            analytics.filterCloseClicked();
        }

        isOpen = false

        backdropBehavior.close()
        presenter.detachView()
        // Leaves the root visible for 300 ms while the backdrop closes, then hideRunnable sets it
        // GONE.
        binding.root.postDelayed(hideRunnable, 300)
    }

    /**
     * True only while the root has a parent and open() ran more recently than close().
     */
    override fun isOpen() = binding.root.parent != null && isOpen

    override fun showFilterOptions(filterOptions: List<RecordingFilterOption>) {
        val items = mutableListOf<Any>()
        var isFirst = true
        // groupBy keeps the order in which type ids first appear. For example, options typed Date,
        // Folder, Date give a Date section holding two options, then a Folder section.
        filterOptions.groupBy { option -> option.typeId }.forEach { (typeId, options) ->
            val sectionHeaderTitle = context.getString(groupTitleResId(typeId))
            // A header is added only when the title text is not empty. Its flag is false for the
            // first group and true for each later one.
            if (sectionHeaderTitle.isNotEmpty())
                items.add(SectionHeaderItem(sectionHeaderTitle, !isFirst))

            items.add(RecordingFilterOptionGroup(options))
            isFirst = false
        }
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * The whole list is redrawn so that every bound group holder copies the new selected set on
     * rebind.
     */
    override fun showFilterOptionsAsSelected(filterOptions: List<RecordingFilterOption>) {
        onFilterOptionsSelected(filterOptions)
        groupPlugin.selected = filterOptions.toSet()
        adapter.notifyDataSetChanged()
    }
}
