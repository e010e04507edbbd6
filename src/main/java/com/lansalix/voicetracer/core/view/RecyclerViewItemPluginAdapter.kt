/*
 * Adapts a mixed item list to a RecyclerView by handing each item to the first plugin, in
 * constructor order, whose isFor accepts it. That plugin's index in the list is the view type.
 * onCreateViewHolder, onBindViewHolder and the span lookup all index back into the list with it,
 * so they reach the same plugin. Items that no plugin accepts get view type -1 and go to a
 * built-in fallback that prints the item's class in red. Stable ids come from the matching plugin
 * or, failing that, from the item's hashCode.
 */
package com.lansalix.voicetracer.core.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemPluginAdapter(
    activityContext: Context,
    vararg plugins: ItemPlugin<out RecyclerView.ViewHolder, out Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems replaces the contents in place, and getItems returns this same list, so anyone
     * holding it sees later replacements.
     */
    private val _items: MutableList<Any> = mutableListOf()
    /**
     * Copied once so that view type indices stay fixed for the adapter's lifetime.
     */
    private val immutablePlugins = plugins.toList()

    init {
        setHasStableIds(true)
    }

    fun setItems(value: List<Any>) {
        _items.clear()
        _items.addAll(value)
    }

    fun getItems(): List<Any> = _items

    private val inflater = LayoutInflater.from(activityContext)
    private val missingMappingPlugin = MissingMappingPlugin()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The fallback has no layout resource to inflate, so its TextView is built in code
        // instead.
        if (viewType == -1) {
            return missingMappingPlugin.newHolder(missingMappingPlugin.newView(parent.context))
        }

        return immutablePlugins[viewType].let { plugin ->
            inflater.inflate(plugin.layoutResId, parent, false).let { view ->
                plugin.newHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        val plugin = if (viewType >= 0) {
            immutablePlugins[viewType]
        } else {
            missingMappingPlugin
        }

        plugin.bindHolder(
            holder,
            getItems()[position]
        )
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    // -1 marks an item without a matching plugin
    override fun getItemViewType(position: Int): Int =
        immutablePlugins.withIndex().firstOrNull { (_, plugin) ->
            plugin.isFor(getItems()[position])
        }?.index
            ?: -1

    fun newSpanSizeLookup(spanCount: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Positions outside the list get a single span rather than indexing past the end.
                return if (position < 0 || position >= itemCount) {
                    1
                } else {
                    // For example, with spanCount 3 an unmatched item takes all 3 spans through
                    // the fallback.
                    val viewType = getItemViewType(position)
                    if (viewType >= 0) {
                        immutablePlugins[viewType].getSpanSize(spanCount)
                    } else {
                        missingMappingPlugin.getSpanSize(spanCount)
                    }
                }
            }
        }

    override fun getItemId(position: Int): Long {
        val item = getItems()[position]
        // Uses the same first-match rule as getItemViewType. If no plugin matches, or the plugin
        // returns null, the item's hashCode becomes the id.
        val pluginItemId = immutablePlugins
            .firstOrNull { it.isFor(item) }
            ?.getItemId(item)
        return pluginItemId ?: item.hashCode().toLong()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only the first plugin that claims the holder is notified. The fallback is not in this
        // list, so its holders skip this step.
        for (plugin in immutablePlugins) {
            if (plugin.isFor(holder)) {
                plugin.onViewRecycled(holder)
                break
            }
        }
        super.onViewRecycled(holder)
    }

    private class MissingMappingHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast relies on the view coming from newView, which is how onCreateViewHolder
         * supplies it.
         */
        val text = view as TextView
    }

    private class MissingMappingPlugin : ItemPlugin<MissingMappingHolder, Any> {
        override val layoutResId = 0
        override fun newHolder(view: View) = MissingMappingHolder(view)
        override fun isFor(item: Any) = true
        override fun isFor(holder: RecyclerView.ViewHolder) = holder is MissingMappingHolder
        override fun getSpanSize(spanCount: Int) = spanCount
        override fun onBindHolder(
            holder: MissingMappingHolder,
            item: Any
        ) {
            holder.text.text = "Missing plugin for item: ${item::class.java}"
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        }

        fun newView(context: Context): TextView {
            val view = TextView(context)
            // 16dp converted to pixels for the current density, for example 32px at density 2.0.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                context.resources.displayMetrics
            ).toInt()
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.setPadding(padding, padding, padding, padding)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            view.setTextColor(Color.RED)
            return view
        }
    }
}
