/*
 * Shows a MenuItem's icon with a count badge. bind copies the icon, prepares a long-press toast of
 * the title and routes clicks to the activity's or fragment's onOptionsItemSelected. The
 * badgeColor, showBadge and count setters write straight into the badge view. Each layout pass
 * records the window rectangle and places the toast just below the view.
 */
package com.lansalix.voicetracer.core.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.lansalix.voicetracer.databinding.BadgedIconViewBinding

class BadgedIconView @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val toastMarginEnd = resources.displayMetrics.density.times(8f).toInt()

    private val binding = BadgedIconViewBinding.inflate(LayoutInflater.from(context), this)

    // Defaults to the theme's colorAccent attribute, looked up by name at construction.
    var badgeColor = getThemeAccentColor(context)
        set(badgeColorInt) {
            field = badgeColorInt
            binding.badgedIconViewBadge.backgroundTintList = ColorStateList.valueOf(badgeColorInt)
        }

    var showBadge: Boolean = false
        set(value) {
            field = value
            // INVISIBLE rather than GONE keeps the badge's space reserved, so the layout does not
            // shift.
            binding.badgedIconViewBadge.visibility = if(value) View.VISIBLE else View.INVISIBLE
        }

    var count: Int = 0
        set(_count) {
            field = _count
            binding.badgedIconViewBadge.text = _count.toString()
        }
    private var globalRect = Rect()

    private var titleToast: Toast? = null

    init {
        binding.badgedIconViewBadge.backgroundTintList = ColorStateList.valueOf(badgeColor)
        // Goes through the setter so the badge starts hidden.
        showBadge = false
        // Adds 7dp of end padding. At density 2.5 that is 17.5, truncated to 17 px.
        setPaddingRelative(0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, resources.displayMetrics).toInt(), 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        getGlobalVisibleRect(globalRect)

        // The y offset is this view's bottom in window coordinates. It only applies if bind ran
        // before this layout pass.
        titleToast?.setGravity(Gravity.TOP or Gravity.START, 0, globalRect.bottom)

    }

    private fun decorate(menuItem: MenuItem): Unit{
        // Creates a new toast on each call, so rebinding replaces the long-press title.
        titleToast = Toast.makeText(context, menuItem.title, Toast.LENGTH_SHORT)
        with(binding){
            badgedIconViewIcon.setImageDrawable(menuItem.icon)
            setOnLongClickListener {
                titleToast?.show(); true
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Drops the click listener that holds the bound activity or fragment. The long-click
        // listener stays.
        setOnClickListener(null)
    }

    fun bind(menuItem: MenuItem, activity: Activity){
        decorate(menuItem)
        // The handler's boolean result is ignored.
        setOnClickListener { activity.onOptionsItemSelected(menuItem) }
    }

    fun bind(menuItem: MenuItem, fragment: Fragment){
        decorate(menuItem)
        setOnClickListener { fragment.onOptionsItemSelected(menuItem) }
    }


    // Returns the raw data of the resolved attribute. If colorAccent does not resolve, data stays
    // 0.
    @ColorInt
    private fun getThemeAccentColor(context : Context): Int {
        val resolvedAttr = TypedValue()
        val colorAttr = context.resources.getIdentifier("colorAccent", "attr", context.packageName)
        context.theme.resolveAttribute(colorAttr, resolvedAttr, true)
        return resolvedAttr.data
    }
}
