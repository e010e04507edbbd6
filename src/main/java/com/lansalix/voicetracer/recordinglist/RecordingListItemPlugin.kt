/*
 * Binds Recording items to RecyclerView rows through the ItemPlugin contract. The plugin claims
 * Recording items and RecordingListItemHolder holders, and builds each holder with its two shared
 * formatters. On every bind it passes the holder wrapper callbacks and whether the item is in the
 * current selection. The holder then fills in the scene icon and label, download status, date and
 * time, folder, duration and a meeting indicator. The companion keeps mutable Calendar instances
 * that are reset on each date-label call.
 */
package com.lansalix.voicetracer.recordinglist

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.util.localeCompat
import com.lansalix.voicetracer.core.util.getShortTimeInstance
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.databinding.RecordingListItemBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class RecordingListItemPlugin(
    private val onClick: ((Recording) -> Unit)?,
    private val onLongClick: ((Recording) -> Unit)?,
    private val onSelectClick: ((Recording) -> Unit)?,
    context: Context
) : ItemPlugin<RecordingListItemPlugin.RecordingListItemHolder, Recording> {
    /**
     * Both formatters are built once per plugin from the system configuration's locale and shared
     * by every holder.
     */
    private val dateFormat: DateFormat = DateFormat.getDateInstance(
        DateFormat.SHORT,
        Resources.getSystem().configuration.localeCompat
    )
    private val timeFormat: DateFormat = SimpleDateFormat().getShortTimeInstance(
        context,
        Resources.getSystem().configuration.localeCompat
    )

    /**
     * Read only inside onBindHolder, so replacing the set shows in rows only once they are
     * rebound; membership uses Recording equality.
     */
    var selected: Set<Recording> = emptySet()

    override val layoutResId: Int = R.layout.recording_list_item

    override fun isFor(item: Any): Boolean {
        return item is Recording
    }

    override fun isFor(holder: RecyclerView.ViewHolder): Boolean {
        return holder is RecordingListItemHolder
    }

    /**
     * The lambdas route through the private helpers so a null constructor callback becomes a no-op
     * instead of being passed on.
     */
    override fun onBindHolder(holder: RecordingListItemHolder, item: Recording) {
        holder.bind(item, { recording ->
            this.onClick(recording)
        }, { recording ->
            this.onLongClick(recording)
        }, { recording ->
            this.onSelectClick(recording)
        }, selected.contains(item))
    }

    override fun newHolder(view: View): RecordingListItemHolder {
        return RecordingListItemHolder(view, dateFormat, timeFormat)
    }

    /**
     * The id is the hash of remoteFilePath, so two recordings with equal paths get equal ids
     * whatever their other fields hold.
     */
    override fun onGetItemId(item: Recording): Long {
        return item.remoteFilePath.hashCode().toLong()
    }

    /**
     * The result tells the long-click listener whether the event was consumed; with no callback it
     * returns false and the view's default handling continues.
     */
    private fun onLongClick(recording: Recording): Boolean {
        onLongClick?.invoke(recording)
        return onLongClick != null
    }

    private fun onClick(recording: Recording) {
        onClick?.invoke(recording)
    }

    private fun onSelectClick(recording: Recording) {
        onSelectClick?.invoke(recording)
    }

    class RecordingListItemHolder(view: View, private val dateFormat: DateFormat,
                                  private val timeFormat: DateFormat
    ) : RecyclerView.ViewHolder(view) {
        private lateinit var binding: RecordingListItemBinding

        fun bind(
            item: Recording,
            onClick: (Recording) -> Unit,
            onLongClick: (Recording) -> Boolean,
            onSelectClick: (Recording) -> Unit,
            selected: Boolean
        ) {
            // The binding is rebuilt from itemView on every bind, so it is never read before the
            // first bind call.
            binding = RecordingListItemBinding.bind(itemView)
            itemView.setOnClickListener { onClick(item) }
            binding.recordingSceneIconSelector.setOnClickListener { onSelectClick(item) }
            itemView.setOnLongClickListener { onLongClick(item) }
            // While selected, the selection drawable replaces the scene icon, but the scene label
            // below is still set.
            binding.recordingSceneIcon.setImageResource(
                if (selected)
                    R.drawable.ic_list_selected_blue
                else
                    sceneIconResId(item)
            )
            binding.recordingSceneLabel.setText(sceneNameResId(item))
            binding.recordingDownloadStatus.visibility =
                if (item.isDownloaded) View.VISIBLE else View.GONE
            binding.recordingDateTimeLabel.text =
                item.dateTimeFormatted(itemView.context, dateFormat, timeFormat)
            binding.recordingFolderLabel.text = item.folder.fileName
            binding.recordingDurationLabel.text = item.durationSeconds.durationFormatted()
            // The meeting lookup is keyed by fileName and runs synchronously during bind; a null
            // result hides the indicator.
            val meeting = ComponentRegistry.meetingRepository.get(item.fileName)
            binding.semblyAiStatus.visibility =
                if (meeting == null) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * These instances are reused on every call rather than allocated per row, so each call
         * overwrites both before reading them.
         */
        private val today = Calendar.getInstance()
        private val recordingDay = Calendar.getInstance()

        private fun Recording.dateTimeFormatted(
            context: Context, dateFormat: DateFormat, timeFormat: DateFormat
        ): String {
            today.timeInMillis = System.currentTimeMillis()
            recordingDay.timeInMillis = lastModified.time
            // calculate day difference between recording and now (-1 if not in the same year)
            val diff =
                if (today[Calendar.ERA] == recordingDay[Calendar.ERA] && today[Calendar.YEAR] == recordingDay[Calendar.YEAR]) today[Calendar.DAY_OF_YEAR] - recordingDay[Calendar.DAY_OF_YEAR] else -1
            return when (diff) {
                0 -> context.getString(R.string.general_today) + " · " +
                        timeFormat.format(lastModified)
                1 -> context.getString(R.string.general_yesterday) + " · " +
                        timeFormat.format(lastModified)
                else -> dateFormat.format(lastModified) + " · " +
                        timeFormat.format(lastModified)
            }
        }

        /**
         * Any scene not listed, including null, falls back to an empty drawable so the icon slot
         * stays blank.
         */
        private fun sceneIconResId(recording: Recording): Int {
            return when (recording.scene) {
                Scene.SPEECH_RECOGNITION -> R.drawable.ic_list_scene_speechrec_blue
                Scene.INTERVIEW -> R.drawable.ic_list_scene_interview_blue
                Scene.LECTURE -> R.drawable.ic_list_scene_lecture_blue
                Scene.CUSTOM -> R.drawable.ic_list_scene_custom_blue
                Scene.MEETING -> R.drawable.ic_list_scene_meeting_blue
                Scene.MUSIC -> R.drawable.ic_list_scene_music_blue
                Scene.NOTE -> R.drawable.ic_list_scene_note_blue
                else -> R.drawable.empty_drawable
            }
        }

        /**
         * This mirrors sceneIconResId case for case; unlisted scenes show an empty string.
         */
        private fun sceneNameResId(recording: Recording): Int {
            return when (recording.scene) {
                Scene.SPEECH_RECOGNITION -> R.string.recording_scene_speech_recognition
                Scene.INTERVIEW -> R.string.recording_scene_interview
                Scene.LECTURE -> R.string.recording_scene_lecture
                Scene.CUSTOM -> R.string.recording_scene_custom
                Scene.MEETING -> R.string.recording_scene_meeting
                Scene.MUSIC -> R.string.recording_scene_music
                Scene.NOTE -> R.string.recording_scene_note
                else -> R.string.empty_string
            }
        }

        private const val DURATION_FORMAT = "%02d:%02d"

        private fun Long.durationFormatted(): String {
            // The receiver is seconds: 125 gives 2 and 5, so "02:05"; 3700 gives "61:40", because
            // minutes are not folded into hours. The default locale decides the digits.
            return String.format(DURATION_FORMAT, this / 60, this % 60)
        }
    }
}
