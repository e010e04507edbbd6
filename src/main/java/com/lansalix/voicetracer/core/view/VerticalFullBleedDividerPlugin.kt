/*
 * Inflates vertical_full_bleed_divider for each VerticalFullBleedDivider item. The item carries no
 * data, so binding and recycling do nothing.
 */
package com.lansalix.voicetracer.core.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R

class VerticalFullBleedDividerPlugin :
    ItemPlugin<VerticalFullBleedDividerPlugin.VerticalFullBleedDividerHolder, VerticalFullBleedDivider> {
    override val layoutResId = R.layout.vertical_full_bleed_divider
    override fun isFor(item: Any): Boolean = item is VerticalFullBleedDivider
    /**
     * Matches by holder type alone, since this plugin has a single fixed layout.
     */
    override fun isFor(holder: RecyclerView.ViewHolder): Boolean =
        holder is VerticalFullBleedDividerHolder

    override fun newHolder(view: View): VerticalFullBleedDividerHolder =
        VerticalFullBleedDividerHolder(view)

    override fun onBindHolder(
        holder: VerticalFullBleedDividerHolder,
        item: VerticalFullBleedDivider
    ) {
        //no-op
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        //no-op
    }

    class VerticalFullBleedDividerHolder(view: View) : RecyclerView.ViewHolder(view)
}
