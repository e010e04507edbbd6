/*
 * Binds one filter option (a folder, a scene or a date) into a token view inside a RecyclerView
 * list. It picks the token's label and icon from the option's kind and value, and tints the token
 * as selected or unselected. The caller sets selected before binding, and onBindHolder checks each
 * item against it; changing that set alone does not repaint tokens already on screen. Taps go back
 * out through the onClick callback given to the constructor, so the class keeps no selection state
 * of its own.
 */
package com.lansalix.voicetracer.recordingfiltering

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.recordingfiltering.data.DateFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.FolderFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import com.lansalix.voicetracer.recordingfiltering.data.SceneFilterOption

class RecordingFilterOptionTokenPlugin(private val onClick: (RecordingFilterOption) -> Unit) :
    ItemPlugin<RecordingFilterOptionTokenPlugin.RecordingFilterOptionTokenHolder, RecordingFilterOption> {

    /**
     * Options to draw as selected, matched by equals against each bound item; an empty set draws
     * every token unselected.
     */
    var selected: Set<RecordingFilterOption> = emptySet()
    override val layoutResId: Int = R.layout.recording_filter_option_token
    /**
     * All four tints start transparent to mark them as not yet resolved, but onBindHolder checks
     * only selectedForegroundTint for that marker.
     */
    private var selectedForegroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var unselectedForegroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var selectedBackgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var unselectedBackgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)

    companion object {

        // Only folder options carry a literal title, the folder's fileName. Every other kind
        // returns an empty string, which onBindHolder reads as a signal to use titleResId instead.
        fun title(filterOption: RecordingFilterOption): String {
            return when (filterOption) {
                is FolderFilterOption -> filterOption.folder.fileName
                else -> ""
            }
        }

        // Returns a string resource for scene and date options. Folder options, and any scene
        // outside the seven listed, map to empty_string, so a folder whose fileName is empty ends
        // up with a blank label.
        fun titleResId(filterOption: RecordingFilterOption): Int {
            return when (filterOption) {
                is SceneFilterOption -> {
                    when (filterOption.scene) {
                        Scene.NOTE -> R.string.recording_scene_note
                        Scene.SPEECH_RECOGNITION -> R.string.recording_scene_speech_recognition
                        Scene.INTERVIEW -> R.string.recording_scene_interview
                        Scene.LECTURE -> R.string.recording_scene_lecture
                        Scene.CUSTOM -> R.string.recording_scene_custom
                        Scene.MEETING -> R.string.recording_scene_meeting
                        Scene.MUSIC -> R.string.recording_scene_music
                        else -> R.string.empty_string
                    }
                }
                is DateFilterOption -> {
                    // There is no else branch, and a when expression must be exhaustive. Adding a
                    // DateFilterOption value will therefore not compile until it gets a label here
                    // and an icon in iconResId.
                    when (filterOption) {
                        DateFilterOption.TODAY -> R.string.recording_filtering_date_today
                        DateFilterOption.LAST_WEEK -> R.string.recording_filtering_date_last_week
                        DateFilterOption.LAST_MONTH -> R.string.recording_filtering_date_last_month
                        DateFilterOption.LAST_THREE_MONTHS -> R.string.recording_filtering_date_last_three_months
                    }
                }
                else -> R.string.empty_string
            }
        }

        // Folders A to D and the seven listed scenes each have a white icon that is tinted at bind
        // time; any other folder or scene gets empty_drawable.
        private fun iconResId(filterOption: RecordingFilterOption): Int {
            return when (filterOption) {
                is FolderFilterOption -> {
                    when (filterOption.folder) {
                        RecordingFolder.A -> R.drawable.ic_folder_a_white
                        RecordingFolder.B -> R.drawable.ic_folder_b_white
                        RecordingFolder.C -> R.drawable.ic_folder_c_white
                        RecordingFolder.D -> R.drawable.ic_folder_d_white
                        else -> R.drawable.empty_drawable
                    }
                }
                is SceneFilterOption -> {
                    when (filterOption.scene) {
                        Scene.NOTE -> R.drawable.ic_scene_note_white
                        Scene.SPEECH_RECOGNITION -> R.drawable.ic_scene_speechrec_white
                        Scene.INTERVIEW -> R.drawable.ic_scene_interview_white
                        Scene.LECTURE -> R.drawable.ic_scene_lecture_white
                        Scene.CUSTOM -> R.drawable.ic_scene_custom_white
                        Scene.MEETING -> R.drawable.ic_scene_meeting_white
                        Scene.MUSIC -> R.drawable.ic_scene_music_white
                        else -> R.drawable.empty_drawable
                    }
                }
                is DateFilterOption -> {
                    when (filterOption) {
                        DateFilterOption.TODAY -> R.drawable.ic_calendar_today_white
                        DateFilterOption.LAST_WEEK -> R.drawable.ic_calendar_7_white
                        DateFilterOption.LAST_MONTH -> R.drawable.ic_calendar_30_white
                        DateFilterOption.LAST_THREE_MONTHS -> R.drawable.ic_calendar_90_white
                    }
                }
                else -> R.drawable.empty_drawable
            }
        }
    }

    override fun newHolder(view: View): RecordingFilterOptionTokenHolder {
        return RecordingFilterOptionTokenHolder(view)
    }

    /**
     * Claims every RecordingFilterOption, whatever its kind; the holder overload below matches by
     * holder type in the same way.
     */
    override fun isFor(item: Any): Boolean {
        return item is RecordingFilterOption
    }

    override fun isFor(holder: RecyclerView.ViewHolder): Boolean {
        return holder is RecordingFilterOptionTokenHolder
    }

    override fun onBindHolder(holder: RecordingFilterOptionTokenHolder, item: RecordingFilterOption) {
        // Tints need a context, so they are resolved on the first bind
        if (selectedForegroundTint.defaultColor == Color.TRANSPARENT) {
            val context = holder.root.context
            selectedForegroundTint = ColorStateList.valueOf(Color.WHITE)
            selectedBackgroundTint = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.Philips_Blue_45_Accent)
            )
            unselectedForegroundTint = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.Philips_Blue_45_App_Color)
            )
            unselectedBackgroundTint = ColorStateList.valueOf(Color.WHITE)
        }

        // The listener is replaced on every bind because RecyclerView reuses holders for other
        // items, and the listener has to capture the current item.
        holder.selector.setOnClickListener {
            onClick(item)
        }
        val title = title(item)
        // For example, a folder option shows its fileName as plain text, while a date option gets
        // an empty string from title and falls back to its string resource.
        if (title.isNotEmpty()) {
            holder.title.text = title
        } else {
            holder.title.setText(titleResId(item))
        }
        holder.icon.setImageResource(iconResId(item))

        // Selected tokens get the accent background with white text and a white icon. Unselected
        // tokens get a white background with text and icon in the app color.
        val isSelected = selected.contains(item)
        holder.root.backgroundTintList = if (isSelected) {
            selectedBackgroundTint
        } else {
            unselectedBackgroundTint
        }
        holder.title.setTextColor(if (isSelected) selectedForegroundTint else unselectedForegroundTint)
        holder.icon.imageTintList = if (isSelected) selectedForegroundTint else unselectedForegroundTint
    }

    /**
     * Looks up the four child views once per holder. Each id must exist in the inflated layout, or
     * the non-null properties fail when the holder is created.
     */
    class RecordingFilterOptionTokenHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.recordingFilterOptionTokenRoot)
        val icon: ImageView = view.findViewById(R.id.recordingFilterOptionTokenIcon)
        val title: TextView = view.findViewById(R.id.recordingFilterOptionTokenTitle)
        val selector: View = view.findViewById(R.id.recordingFilterOptionTokenSelector)
    }

}
