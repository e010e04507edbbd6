/*
 * Turns a floating action button into a speed-dial menu. The first toggle inflates the menu
 * resource and builds one row per item, each a text label next to a small icon button. The rows
 * sit inside a full-size vertical LinearLayout that is appended to the activity root. Both the fab
 * and the scrim call toggleMenu, which flips menuShown, shows or hides the scrim, swaps the fab
 * icon and elevation, and animates every row's alpha and vertical offset. Tapping a row closes the
 * menu and, 250 ms later, passes the row id, which equals the menu item id, to listener. The row
 * views are built once and reused.
 */
package com.lansalix.voicetracer.core.view

import android.animation.Animator
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.annotation.MenuRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.util.dpToPx

open class FabMenu(
        private val fab: FloatingActionButton,
        private val scrim: Scrim,
        private val activityRootView: ViewGroup,
        @MenuRes menuResId: Int,
        var listener: (menuItemId: Int) -> Unit
) {
    private val context = activityRootView.context

    private val itemsInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Distance the rows travel: closed rows rest 80 dp below their place and slide up to 0 when
     * opened.
     */
    private val fabMenuTranslation = context.resources.displayMetrics.dpToPx(80f).toFloat()

    /**
     * Stays empty until the first toggle; createViewsIfNeeded checks this to build the rows only
     * once.
     */
    private var itemViews = emptyList<View>()

    private val textElevation = context.resources.displayMetrics.dpToPx(2f).toFloat()
    private val fabElevation = context.resources.displayMetrics.dpToPx(4f).toFloat()
    private val paddingTextTop = context.resources.displayMetrics.dpToPx(7f)
    private val paddingTextBottom = context.resources.displayMetrics.dpToPx(8f)
    private val paddingTextSides = context.resources.displayMetrics.dpToPx(16f)
    private val textSize = context.resources.displayMetrics.dpToPx(14f).toFloat()

    private val textColor = ContextCompat.getColor(context, R.color.text_dark_primary)
    private val iconColor = ContextCompat.getColor(context, R.color.Philips_Red_App_Color)

    private val menuItemFabSize = context.resources.displayMetrics.dpToPx(40f)
    private val marginFabTopBottom = context.resources.displayMetrics.dpToPx(8f)
    private val marginFabSides = context.resources.displayMetrics.dpToPx(24f)
    private val paddingFab = context.resources.displayMetrics.dpToPx(8f)
    private val translationZ = context.resources.displayMetrics.dpToPx(8f).toFloat()

    private val centraleSansBook: Typeface? = ResourcesCompat.getFont(context, R.font.centrale_sans_book)

    /**
     * The PopupMenu here only supplies an empty Menu to inflate the resource into; the items are
     * read back in createViewsIfNeeded.
     */
    private val menu = PopupMenu(context, null).let {
        MenuInflater(context).inflate(menuResId, it.menu)
        it.menu
    }

    /**
     * Read once at construction, so closing restores the elevation the fab had when this object
     * was created.
     */
    private val fabOriginalElevation = fab.elevation

    init {
        fab.setOnClickListener { toggleMenu() }
        scrim.addOnClickListener { toggleMenu() }
    }

    /**
     * Flipped at the start of each toggle; the delayed hide callbacks read it to skip hiding rows
     * if the menu was reopened.
     */
    var menuShown = false
        private set

    private var animating = false

    private fun createViewsIfNeeded() {
        if (itemViews.isNotEmpty()) return

        // Bounds are read at the first toggle and baked into padding; later moves of the fab are
        // not picked up.
        val fabBounds = Rect()
        fab.getGlobalVisibleRect(fabBounds)
        val activityBounds = Rect()
        activityRootView.getGlobalVisibleRect(activityBounds)

        val linearLayoutContainer = LinearLayout(context).apply {
            clipToPadding = false
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.BOTTOM or Gravity.END
            // Right padding centres the icons on the fab: with root right 1080, fab right 1016,
            // fab width 168, icon 120 and side margin 72 (px), padding is 64+84-60-72=16, so the
            // icon centre is 1080-16-72-60=932, the same as the fab centre 1016-84. Bottom padding
            // puts the rows above the fab's top edge plus two margins.
            setPadding(
                    0,
                    0,
                    (activityBounds.right - fabBounds.right) + fabBounds.width() / 2 - menuItemFabSize / 2 - marginFabSides,
                    activityBounds.bottom - fabBounds.top + marginFabTopBottom * 2
            )
            // Raises the container's z so its rows draw above sibling views with lower z in the
            // root.
            ViewCompat.setTranslationZ(this, translationZ)
        }

        val itemViews = mutableListOf<View>()

        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)

            val itemContainer = LinearLayout(context)
                    .apply {
                        // The row id carries the menu item id that the click handler later passes
                        // to listener.
                        id = item.itemId
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Rows start in the closed state: transparent, pushed down and GONE, so
                        // they take no space.
                        alpha = 0f
                        gravity = Gravity.CENTER_VERTICAL
                        orientation = LinearLayout.HORIZONTAL
                        translationY = fabMenuTranslation
                        visibility = View.GONE
                    }

            val textView = TextView(itemContainer.context)
                    .apply {
                        layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        typeface = centraleSansBook
                        text = item.title
                        setBackgroundResource(R.drawable.rectangle_white_rounded_corners)
                        ViewCompat.setElevation(this, textElevation)
                        setPadding(paddingTextSides, paddingTextTop, paddingTextSides, paddingTextBottom)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        setTextColor(textColor)
                    }
            itemContainer.addView(textView)

            val iconButton = ImageView(itemContainer.context)
                    .apply {
                        layoutParams = LinearLayout.LayoutParams(menuItemFabSize, menuItemFabSize)
                        setBackgroundResource(R.drawable.selector_fab_light)
                        setColorFilter(iconColor)
                        ViewCompat.setElevation(this, fabElevation)
                    }
                    .also { it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams).apply {
                        setMargins(marginFabSides, marginFabTopBottom, marginFabSides, marginFabTopBottom)
                    } }
                    .apply {
                        setPadding(paddingFab, paddingFab, paddingFab, paddingFab)
                    }
                    .apply {
                        setImageDrawable(item.icon)
                    }
            itemContainer.addView(iconButton)

            // Add the click listener for the menu item.
            itemContainer.setOnClickListener {
                toggleMenu()
                // Waits 250 ms after closing, then calls listener only if the row still has a
                // parent.
                itemContainer.postDelayed({
                    if (!animating && itemContainer.parent != null) {
                        listener(itemContainer.id)
                    }
                }, 250)
            }

            // Add the item container to the parent linear layout.
            linearLayoutContainer.addView(itemContainer)
            // Put the view to the list to be able to hide it later.
            itemViews.add(itemContainer)
        }

        this.itemViews = itemViews

        activityRootView.addView(linearLayoutContainer)
    }

    fun toggleMenu() {
        // Building here rather than in init means the fab bounds are read at the first toggle, not
        // at construction.
        createViewsIfNeeded()

        if (animating) return
        animating = true

        menuShown = !menuShown

        if (menuShown) {
            scrim.show()
            fab.elevation = fabElevation
        } else {
            scrim.hide()
            fab.elevation = fabOriginalElevation
        }

        // The fab shows ic_close_white while the menu is open and ic_done_white while it is
        // closed.
        fab.setImageResource(if (menuShown) R.drawable.ic_close_white else R.drawable.ic_done_white)

        for ((index, view) in itemViews.withIndex()) {
            // Closed rows are GONE, so each row is made visible before animating; otherwise the
            // fade-in would not show.
            view.visibility = View.VISIBLE
            // Rows are disabled while closing, and a disabled view does not run its click
            // listener, so taps during the fade-out are ignored.
            view.isEnabled = menuShown

            // Staggers the rows from the bottom: with 3 rows, index 2 (nearest the fab) starts at
            // 0 ms, index 1 at 50 ms and index 0 at 100 ms.
            view.animate()
                    .setStartDelay((itemViews.size - index - 1) * 50L)
                    .alpha(if (menuShown) 1f else 0f)
                    .translationY(if (menuShown) 0f else fabMenuTranslation)
                    .setDuration(300)
                    .setInterpolator(itemsInterpolator)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Only the closing animation hides rows; after opening they stay
                            // visible.
                            if (!menuShown) {
                                // Deferred 50 ms after the fade ends, and applied only while the
                                // view is still attached and the menu was not reopened meanwhile.
                                view.postDelayed({
                                    if (view.parent != null && !menuShown) {
                                        view.visibility = View.GONE
                                    }
                                }, 50)
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    .start()
        }

        animating = false
    }
}
