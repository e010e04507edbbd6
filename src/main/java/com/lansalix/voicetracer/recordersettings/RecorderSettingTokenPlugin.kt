/*
 * Shows each recorder setting as a clickable token in a RecyclerView list, through the ItemPlugin
 * interface. The owner sets the selected and disabled sets, and each bind then reads them. Each
 * bind picks a title, an icon and selection tints, then either wires the click callback or dims
 * and locks the token. The title comes from the setting's own text, or else from a string
 * resource. Tint colors are resolved once from the first bound holder's context and reused for
 * later binds.
 */
package com.lansalix.voicetracer.recordersettings

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormatFamily
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.view.ItemPlugin
import com.lansalix.voicetracer.recordersettings.data.FolderRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.FormatFamilyRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.MicrophoneZoomRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSetting
import com.lansalix.voicetracer.recordersettings.data.SceneRecorderSetting

class RecorderSettingTokenPlugin(
    private val onClick: (RecorderSetting) -> Unit
) : ItemPlugin<RecorderSettingTokenPlugin.RecorderSettingTokenHolder, RecorderSetting> {

    /**
     * Layout inflated for each token; RecorderSettingTokenHolder looks up its four views by id
     * inside it.
     */
    override val layoutResId: Int = R.layout.recorder_setting_token

    // Transparent placeholders; the real tints are resolved on the first bind, when a context is available
    private var selectedForegroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var unselectedForegroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var selectedBackgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
    private var unselectedBackgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)

    /**
     * Checked with contains on every bind, so RecorderSetting equality decides which token is
     * highlighted. A change only shows on views bound afterwards, so the list must be rebound.
     */
    var selected: Set<RecorderSetting> = emptySet()
    /**
     * Tokens in this set are dimmed and stop reacting to clicks. A setting in both sets is drawn
     * highlighted and dimmed.
     */
    var disabled: Set<RecorderSetting> = emptySet()


    override fun newHolder(view: View): RecorderSettingTokenHolder {
        return RecorderSettingTokenHolder(view)
    }

    /**
     * Matches any RecorderSetting subtype, including ones the companion lookups don't list; those
     * fall through to their else branches.
     */
    override fun isFor(item: Any): Boolean {
        return item is RecorderSetting
    }

    override fun isFor(holder: RecyclerView.ViewHolder): Boolean {
        return holder is RecorderSettingTokenHolder
    }

    override fun onBindHolder(holder: RecorderSettingTokenHolder, item: RecorderSetting) {
        // The selected foreground tint doubles as the "not yet resolved" marker. All four tints
        // are assigned together, so testing one covers them all.
        if (selectedForegroundTint.defaultColor == Color.TRANSPARENT) {
            val context = holder.root.context
            selectedForegroundTint = ColorStateList.valueOf(Color.WHITE)
            selectedBackgroundTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.Philips_Red_Accent))
            unselectedForegroundTint = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.Philips_Red_App_Color))
            unselectedBackgroundTint = ColorStateList.valueOf(Color.WHITE)
        }

        // Folder and format family settings carry their own text. Other settings get "" here and
        // fall back to the resource lookup.
        val title = title(item)
        if (title.isNotEmpty()) {
            holder.title.text = title
        } else {
            holder.title.setText(titleResId(item))
        }

        holder.icon.setImageResource(iconResId(item))

        // Background, text color and icon tint are set on every bind, selected or not, because a
        // recycled holder keeps the tints of the item it showed before.
        val isSelected = selected.contains(item)
        holder.root.backgroundTintList = if (isSelected) selectedBackgroundTint else unselectedBackgroundTint
        holder.title.setTextColor(if (isSelected) selectedForegroundTint else unselectedForegroundTint)
        holder.icon.imageTintList = if (isSelected) selectedForegroundTint else unselectedForegroundTint

        // Both branches set the listener, alpha, clickable and focusable, so a recycled holder
        // never keeps state from a previous item. For example, a disabled item sets alpha 0.38
        // with no listener, and the next enabled item on that holder restores alpha 1 and the
        // click.
        if (disabled.contains(item)) {
            // The listener is cleared before isClickable is set to false, because Android's
            // setOnClickListener marks the view clickable again, even for null.
            holder.selector.setOnClickListener(null)

            holder.itemView.alpha = 0.38f
            holder.selector.isClickable = false
            holder.selector.isFocusable = false
        } else {
            // The lambda captures this bind's item, so the callback gets the setting currently
            // shown rather than one from an earlier bind.
            holder.selector.setOnClickListener {
                onClick(item)
            }

            holder.itemView.alpha = 1f
            holder.selector.isClickable = true
            holder.selector.isFocusable = true
        }

    }

    /**
     * Looks up its views once per inflated layout and keeps them for all later binds of that
     * holder.
     */
    class RecorderSettingTokenHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.recordingFilterOptionTokenRoot)
        val icon: ImageView = view.findViewById(R.id.recordingFilterOptionTokenIcon)
        val title: TextView = view.findViewById(R.id.recordingFilterOptionTokenTitle)
        /**
         * Click handling and the clickable and focusable state live on this view, while the
         * dimming alpha goes on the whole itemView.
         */
        val selector: View = view.findViewById(R.id.recordingFilterOptionTokenSelector)
    }

    companion object{
        /**
         * Returns the folder's fileName, or the format family's enum name (for example, MP3 gives
         * "MP3"). Every other setting gets "", which onBindHolder takes as the signal to use
         * titleResId.
         */
        fun title(recorderSetting: RecorderSetting): String {
            return if (recorderSetting is FolderRecorderSetting) {
                recorderSetting.folder.fileName
            } else if (recorderSetting is FormatFamilyRecorderSetting) {
                recorderSetting.formatFamily.name
            } else {
                ""
            }
        }

        /**
         * Called by onBindHolder only when title returns "". Maps scene and microphone zoom values
         * to string resources; any other setting type gets R.string.empty_string.
         */
        fun titleResId(recorderSetting: RecorderSetting): Int {
            return if (recorderSetting is SceneRecorderSetting) {
                when (recorderSetting.scene) {
                    Scene.SPEECH_RECOGNITION -> R.string.recording_scene_speech_recognition
                    Scene.INTERVIEW -> R.string.recording_scene_interview
                    Scene.LECTURE -> R.string.recording_scene_lecture
                    Scene.CUSTOM -> R.string.recording_scene_custom
                    Scene.MEETING -> R.string.recording_scene_meeting
                    Scene.MUSIC -> R.string.recording_scene_music
                    Scene.NOTE -> R.string.recording_scene_note
                    else -> R.string.empty_string
                }
            } else if (recorderSetting is MicrophoneZoomRecorderSetting) {
                when (recorderSetting.microphoneZoom) {
                    MicrophoneZoom.OMNIDIRECTIONAL -> R.string.three_sixty_degrees
                    MicrophoneZoom.UNIDIRECTIONAL -> R.string.recorder_settings_microphone_zoom_unidirectional
                    else -> R.drawable.empty_drawable
                }
            } else {
                R.string.empty_string
            }
        }

        /**
         * Covers all four setting kinds. Unlisted values and unknown setting types get
         * R.drawable.empty_drawable, so setImageResource always receives a resource id.
         */
        private fun iconResId(recorderSetting: RecorderSetting): Int {
            return if (recorderSetting is SceneRecorderSetting) {
                when (recorderSetting.scene) {
                    Scene.SPEECH_RECOGNITION -> R.drawable.ic_scene_speechrec_white
                    Scene.INTERVIEW -> R.drawable.ic_scene_interview_white
                    Scene.LECTURE -> R.drawable.ic_scene_lecture_white
                    Scene.CUSTOM -> R.drawable.ic_scene_custom_white
                    Scene.MEETING -> R.drawable.ic_scene_meeting_white
                    Scene.MUSIC -> R.drawable.ic_scene_music_white
                    Scene.NOTE -> R.drawable.ic_scene_note_white
                    else -> R.drawable.empty_drawable
                }
            } else if (recorderSetting is FolderRecorderSetting) {
                when (recorderSetting.folder) {
                    RecordingFolder.A -> R.drawable.ic_folder_a_white
                    RecordingFolder.B -> R.drawable.ic_folder_b_white
                    RecordingFolder.C -> R.drawable.ic_folder_c_white
                    RecordingFolder.D -> R.drawable.ic_folder_d_white
                    else -> R.drawable.empty_drawable
                }
            } else if (recorderSetting is FormatFamilyRecorderSetting) {
                when (recorderSetting.formatFamily) {
                    RecordingFormatFamily.PCM -> R.drawable.ic_format_pcm_white
                    RecordingFormatFamily.MP3 -> R.drawable.ic_format_mp3_white
                    else -> R.drawable.empty_drawable
                }
            } else if (recorderSetting is MicrophoneZoomRecorderSetting) {
                when (recorderSetting.microphoneZoom) {
                    MicrophoneZoom.UNIDIRECTIONAL -> R.drawable.ic_mic_directional_white
                    MicrophoneZoom.OMNIDIRECTIONAL -> R.drawable.ic_mic_360_white
                    else -> R.drawable.empty_drawable
                }
            } else {
                R.drawable.empty_drawable
            }
        }
    }
}
