// Stand-in for the unavailable backdrop library's behavior: moves a CoordinatorLayout's front layer down to reveal the back layout and back up.
package ru.semper_viventem.backdrop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Set on the front layer (app:layout_behavior). attachBackLayout names the back layout, a sibling in
 * the same CoordinatorLayout holding a Toolbar whose navigation icon then toggles the backdrop.
 * Opened, the front layer is translated down to the bottom of the back layout's visible children;
 * closed, back to 0. Listeners hear of every change of state.
 */
class BackdropBehavior : CoordinatorLayout.Behavior<View> {

    enum class DropState { OPEN, CLOSE }

    interface OnDropListener {
        fun onDrop(state: DropState, fromUser: Boolean)
    }

    private val listeners = mutableListOf<OnDropListener>()
    private var dropState = DropState.CLOSE
    private var backLayoutId = 0
    private var closedIconRes = 0
    private var parent: CoordinatorLayout? = null
    private var child: View? = null
    private var backLayout: View? = null
    private var toolbar: Toolbar? = null
    private var targetTranslation = 0f

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun attachBackLayout(id: Int) {
        backLayoutId = id
        backLayout = null
        if (parent != null) {
            findBackLayout()
        }
    }

    fun setClosedIcon(iconRes: Int) {
        closedIconRes = iconRes
        if (dropState == DropState.CLOSE) {
            toolbar?.setNavigationIcon(iconRes)
        }
    }

    fun addOnDropListener(listener: OnDropListener) {
        listeners.add(listener)
    }

    fun open() {
        setState(DropState.OPEN, false)
    }

    fun close() {
        setState(DropState.CLOSE, false)
    }

    // Lays the back layout out first, so its content size is known here.
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        backLayoutId != 0 && dependency.id == backLayoutId

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        this.parent = parent
        this.child = child
        if (backLayout == null && backLayoutId != 0) {
            findBackLayout()
        }
        // The back layout's content may have changed size (a panel shown in it): follow it.
        moveFrontLayer()
        return true
    }

    private fun findBackLayout() {
        backLayout = parent?.findViewById(backLayoutId)
        toolbar = findToolbar(backLayout)
        toolbar?.let {
            it.setNavigationOnClickListener {
                setState(if (dropState == DropState.OPEN) DropState.CLOSE else DropState.OPEN, true)
            }
            if (closedIconRes != 0 && dropState == DropState.CLOSE) {
                it.setNavigationIcon(closedIconRes)
            }
        }
    }

    private fun findToolbar(view: View?): Toolbar? {
        if (view is Toolbar) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findToolbar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun setState(state: DropState, fromUser: Boolean) {
        if (dropState == state) {
            return
        }
        dropState = state
        if (state == DropState.CLOSE && closedIconRes != 0) {
            toolbar?.setNavigationIcon(closedIconRes)
        }
        moveFrontLayer()
        for (listener in listeners.toList()) {
            listener.onDrop(state, fromUser)
        }
    }

    private fun moveFrontLayer() {
        val child = child ?: return
        val target = if (dropState == DropState.OPEN) openOffset(child) else 0f
        if (target == targetTranslation) {
            return
        }
        targetTranslation = target
        child.animate().translationY(target).setDuration(ANIMATION_MILLIS).start()
    }

    /** Distance from the front layer's top to the bottom of the back layout's visible content. */
    private fun openOffset(child: View): Float {
        val back = backLayout ?: return 0f
        var contentBottom = back.height
        if (back is ViewGroup) {
            contentBottom = 0
            for (i in 0 until back.childCount) {
                val view = back.getChildAt(i)
                if (view.visibility != View.GONE) {
                    contentBottom = maxOf(contentBottom, view.bottom)
                }
            }
        }
        return maxOf(0, back.top + contentBottom - child.top).toFloat()
    }

    // Empty: the app declares fromView as an extension on it. Kept last: a bare companion object
    // followed by a member line would take that line's modifier as its name.
    companion object
}

private const val ANIMATION_MILLIS = 300L
