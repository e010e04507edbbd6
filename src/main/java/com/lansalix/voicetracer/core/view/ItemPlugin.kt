/*
 * Contract for one view type in a multi-type RecyclerView adapter: isFor selects the plugin for an
 * item or holder, and the untyped methods cast to S and T before delegating.
 */
package com.lansalix.voicetracer.core.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

interface ItemPlugin<S : RecyclerView.ViewHolder, T> {
    val layoutResId: Int
    fun isFor(item: Any): Boolean
    fun isFor(holder: RecyclerView.ViewHolder): Boolean
    /**
     * Default ids come from hashCode, so equal items share an id.
     */
    fun onGetItemId(item: T): Long = item.hashCode().toLong()
    fun getItemId(item: Any) = onGetItemId(item as T)
    fun newHolder(view: View): S
    fun onViewRecycled(holder: RecyclerView.ViewHolder) {}
    fun onBindHolder(holder: S, item: T)
    /**
     * Both casts are unchecked; because of erasure, a wrong item type fails only when it is used
     * as T.
     */
    fun bindHolder(holder: RecyclerView.ViewHolder, item: Any) = onBindHolder(holder as S, item as T)
    fun getSpanSize(spanCount: Int): Int = spanCount
}
