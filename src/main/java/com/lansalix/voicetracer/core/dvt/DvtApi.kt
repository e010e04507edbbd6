/*
 * Defines the commands and state the app uses with a DVT recorder. The commands return Unit; in
 * the shown implementation each answer comes back as a DvtEvent post on the EventBus that this
 * interface extends, so callers register listeners before issuing commands. Properties give the
 * connection flag, device model, debug text and the cached recording list.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.event.EventBus

interface DvtApi : EventBus {
    //region commands

    fun runSpeedTest()
    fun startRec()
    fun stopRec()
    fun createNewFile()
    fun getFileList()
    fun deleteFile(remoteFilePath: String)
    fun downloadFile(recording: Recording)
    fun downloadFiles(recordings: List<Recording>)
    fun getMetaData()
    fun getSerialNumber()
    fun getNumberOfFiles()
    fun getSettings()
    fun getDeviceState()
    fun setSettings(settings: RecorderSettings)
    fun stopConnection()
    fun startConnection()
    val connected: Boolean
    val debugInfo: String
    fun setBookmark(bookmark: Long)
    fun cancelFileDownload()
    val deviceModel: String

    //endregion
    
    // region cached data 
    
    val cachedFileList: List<Recording>
    
    val isLoadingList: Boolean
    
    // endregion
}
