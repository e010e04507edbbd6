/*
 * Declares the two sides of the recording-filter screen: the presenter receives the view in
 * attachView and pushes it the options and the selected subset, and the view passes option, reset
 * and close taps back.
 */
package com.lansalix.voicetracer.recordingfiltering

import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption

interface RecordingFilteringContract {

    interface View {
        fun isOpen() : Boolean
        fun open()
        fun close()
        fun showFilterOptions(filterOptions: List<RecordingFilterOption>)
        fun showFilterOptionsAsSelected(filterOptions: List<RecordingFilterOption>)
    }

    interface Presenter {
        fun attachView(view: RecordingFilteringContract.View)
        fun detachView()
        fun onFilterOptionClick(filterOption: RecordingFilterOption)
        fun onResetClick()
        fun onCloseClick()
    }
}
