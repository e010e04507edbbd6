/*
 * Base bottom sheet dialog fragment that holds a view binding made by a subclass only while its
 * view exists. bind builds the binding in onCreateView, initView runs in onViewCreated, and
 * onDestroyView drops the binding. When fullscreen is true, the sheet is sized to the window
 * height and expanded each time the dialog shows.
 */
package com.lansalix.voicetracer.core.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.util.currentWindowMetricsPointCompat

abstract class BaseBottomSheetFragment<T: ViewBinding>(
    val fullscreen: Boolean = false
): BottomSheetDialogFragment() {

    private var _binding: T? = null
    /**
     * Valid only between onCreateView and onDestroyView; anywhere else the !! throws
     * NullPointerException.
     */
    protected val binding: T
        get() = _binding!!

    private var baseActivity: BaseActivity? = null

    protected abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun bind(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is an unchecked cast, so bind must return an instance of T or a later use of
        // binding fails with ClassCastException.
        _binding = bind(inflater, container) as T
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity, otherwise this cast throws before initView runs.
        baseActivity = activity as BaseActivity
        initView(savedInstanceState)
    }

    override fun onDestroyView() {
        // The binding is dropped before super so the fragment keeps no reference to the destroyed
        // view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener runs on every show, so a fullscreen sheet is resized each time it appears.
        // Sheets that are not fullscreen keep the default behavior.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            if (fullscreen) {
                setupFullHeight(bottomSheetDialog)
            }
        }

        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material container of the sheet, and the !! requires it to
        // exist once the dialog shows.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams

        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        // Reassigning the params makes the new height take effect, and expanding then opens the
        // sheet at that full height.
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        return requireActivity().windowManager.currentWindowMetricsPointCompat().y
    }

}
