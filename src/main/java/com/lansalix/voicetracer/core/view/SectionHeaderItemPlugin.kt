/*
 * Binds SectionHeaderItem values into the section_header_item layout. It sets the title text,
 * toggles the divider and bottom-padding views, and dims the title when the header is disabled.
 */
package com.lansalix.voicetracer.core.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R

class SectionHeaderItemPlugin : ItemPlugin<SectionHeaderItemPlugin.SectionHeaderItemHolder, SectionHeaderItem> {
    override val layoutResId = R.layout.section_header_item
    override fun isFor(item: Any): Boolean = item is SectionHeaderItem
    override fun isFor(holder: RecyclerView.ViewHolder): Boolean =
        holder is SectionHeaderItemHolder

    override fun newHolder(view: View): SectionHeaderItemHolder =
        SectionHeaderItemHolder(view)

    override fun onBindHolder(
        holder: SectionHeaderItemHolder,
        item: SectionHeaderItem
    ) {
        holder.title.text = item.title
        // GONE removes the view from layout, so a hidden divider or padding takes no space.
        holder.divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        holder.paddingBottom.visibility = if (item.showBottomPadding) View.VISIBLE else View.GONE

        // Both branches set alpha explicitly because holders are reused. Otherwise a dimmed title
        // would carry over to an enabled header bound later.
        if (!item.enabled) {
            holder.title.alpha = 0.38f
        } else {
            holder.title.alpha = 1.0f
        }
    }

    class SectionHeaderItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.sectionHeaderTitle)
        val divider: View = view.findViewById(R.id.sectionHeaderDivider)
        val paddingBottom: View = view.findViewById(R.id.sectionHeaderPaddingBottom)
    }
}
