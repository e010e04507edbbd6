package com.lansalix.voicetracer.semblyai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.lansalix.voicetracer.core.view.BaseBottomSheetFragment
import com.lansalix.voicetracer.databinding.FragmentBottomSemblyRegistrationBinding

// The default callback gives the no-argument constructor that the system uses to re-create the
// sheet after a rotation or a process restore.
class SemblyRegistrationBottomFragment(
    private val callback: () -> Unit = {}
) : BaseBottomSheetFragment<FragmentBottomSemblyRegistrationBinding>() {

    override fun bind(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentBottomSemblyRegistrationBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // Closing dismisses without running the callback.
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // The callback runs first, while the sheet is still attached, then the sheet closes.
        binding.btnConnect.setOnClickListener {
            callback.invoke()
            dismiss()
        }
    }

}
