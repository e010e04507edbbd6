/*
 * Binds AppMenuItem values to rows of the app_menu_item layout in a RecyclerView through the
 * ItemPlugin contract. The two isFor checks report whether a given item or holder belongs to this
 * plugin. newHolder wraps an inflated row, and onBindHolder fills its title and icon and routes
 * its click to the lambda given at construction. The companion maps each entry to its string and
 * drawable resources.
 */
package com.lansalix.voicetracer.appmenu

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.view.ItemPlugin

internal class AppMenuItemPlugin(private val onClick: (AppMenuItem) -> Unit) :
  ItemPlugin<AppMenuItemPlugin.AppMenuItemHolder, AppMenuItem> {
  /**
   * Looks up the title and icon views once, when the holder is created, so each bind only sets
   * their contents.
   */
  class AppMenuItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.appMenuItemTitle)
    val icon: ImageView = view.findViewById(R.id.appMenuItemIcon)
  }

  override val layoutResId = R.layout.app_menu_item

  override fun newHolder(view: View) = AppMenuItemHolder(view)

  override fun isFor(item: Any) = item is AppMenuItem

  override fun isFor(holder: RecyclerView.ViewHolder) = holder is AppMenuItemHolder

  override fun onBindHolder(holder: AppMenuItemHolder, item: AppMenuItem) {
    holder.title.setText(titleResId(item))
    holder.icon.setImageResource(iconResId(item))
    // The listener is set again on every bind, so a recycled row reports the item it now shows
    // rather than an earlier one.
    holder.itemView.setOnClickListener { onClick(item) }
  }

  companion object {
    fun iconResId(item: AppMenuItem): Int {
      // Each when here has no else branch, so a new AppMenuItem entry will not compile until both
      // maps give it a resource.
      return when (item) {
        AppMenuItem.FREE_UP_SPACE -> R.drawable.ic_clear_space_white
        AppMenuItem.SEMBLY_AI -> R.drawable.sembly_ai_icon_white
        AppMenuItem.ABOUT -> R.drawable.ic_about_white
        AppMenuItem.HELP -> R.drawable.ic_help_white
        AppMenuItem.YOUTUBE -> R.drawable.ic_youtube_white
        AppMenuItem.TWITTER -> R.drawable.ic_twitter_white
        AppMenuItem.FACEBOOK -> R.drawable.ic_facebook_white
        AppMenuItem.WEB -> R.drawable.ic_website_white
      }
    }

    fun titleResId(item: AppMenuItem): Int {
      return when (item) {
        AppMenuItem.FREE_UP_SPACE -> R.string.app_menu_free_up_space
        AppMenuItem.SEMBLY_AI -> R.string.sembly_ai
        AppMenuItem.ABOUT -> R.string.about_title
        AppMenuItem.HELP -> R.string.general_help
        AppMenuItem.YOUTUBE -> R.string.app_menu_youtube
        AppMenuItem.TWITTER -> R.string.app_menu_twitter
        AppMenuItem.FACEBOOK -> R.string.app_menu_facebook
        AppMenuItem.WEB -> R.string.app_menu_web
      }
    }
  }
}
