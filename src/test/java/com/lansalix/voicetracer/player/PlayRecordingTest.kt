package com.lansalix.voicetracer.player

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PlayRecordingTest {
    @Test
    fun probe() {
        val list = launchToList()
        waitFor("the device") { ComponentRegistry.dvtApi.connected }
        val recycler = list.findViewById<RecyclerView>(R.id.recordingRecyclerView)
        val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
        waitFor("the list") { adapter.getItems().count { it is Recording } == 4 }
        val index = adapter.getItems().indexOfFirst { it is Recording && it.fileName == "2025.03.08_09.30_01.MP3" }
        val recording = adapter.getItems()[index] as Recording
        println("PROBE recording=$recording index=$index")
        val file = ComponentRegistry.recordingFileRepository.get(recording.fileName)!!
        DataSource.setFileDescriptorTransform { _, _ -> file.path }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(2592, 0))
        var shadow: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, s -> shadow = s }
        waitFor("holder") { recycler.findViewHolderForAdapterPosition(index) != null }
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        waitFor("playing") { shadow?.isReallyPlaying == true }
        val elapsed = list.findViewById<TextView>(R.id.expandedPlayerElapsedLabel)
        val remaining = list.findViewById<TextView>(R.id.expandedPlayerRemainingLabel)
        println("PROBE ${elapsed.text} ${remaining.text} file=${file.length()}")
        waitFor("elapsed") { elapsed.text == "0:01" }
        println("PROBE ${elapsed.text} ${remaining.text} file=${file.length()}")
    }
}
