/*
 * Lets a RecyclerView show AudioLevelItem rows through ItemPlugin. It claims only its own item and
 * holder types, inflates audio_level_item, and binds each channel's state to a drawable on that
 * channel's tick image. It uses the item position as the stable id.
 */
package com.lansalix.voicetracer.recorder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.view.ItemPlugin

class AudioLevelItemPlugin : ItemPlugin<AudioLevelItemPlugin.AudioLevelItemHolder, AudioLevelItem> {
    override val layoutResId: Int
        get() = R.layout.audio_level_item

    override fun newHolder(view: View): AudioLevelItemHolder {
        return AudioLevelItemHolder(view)
    }

    override fun isFor(item: Any): Boolean {
        return item is AudioLevelItem
    }

    override fun isFor(holder: RecyclerView.ViewHolder): Boolean {
        return holder is AudioLevelItemHolder
    }

    override fun onBindHolder(
        holder: AudioLevelItemHolder,
        item: AudioLevelItem
    ) {
        // Each channel is bound on its own, so the left and right ticks can show different states.
        holder.tickLeft.setImageResource(stateDrawable(item.left))
        holder.tickRight.setImageResource(stateDrawable(item.right))
    }

    /**
     * The id is the position, so two items with the same position share an id.
     */
    override fun getItemId(item: Any): Long {
        return if (item is AudioLevelItem) {
            item.position
        } else super.getItemId(item)
    }

    class AudioLevelItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tickLeft: ImageView
        val tickRight: ImageView

        init {
            // Views are looked up once per holder, so each bind only sets images.
            tickLeft = view.findViewById(R.id.audioLevelItemTickLeft)
            tickRight = view.findViewById(R.id.audioLevelItemTickRight)
        }
    }

    companion object {
        private fun stateDrawable(state: AudioLevelItemState): Int {
            // This when has no else branch, so a new AudioLevelItemState will not compile until it
            // is given a drawable here.
            return when (state) {
                AudioLevelItemState.ACTIVE -> R.drawable.bg_line_rounded_red_dark
                AudioLevelItemState.INACTIVE -> R.drawable.bg_line_rounded_red_accent_light
                AudioLevelItemState.HIGH -> R.drawable.bg_line_rounded_red_app_color
                AudioLevelItemState.TOP -> R.drawable.bg_line_rounded_red_accent
            }
        }
    }
}
