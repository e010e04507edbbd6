package com.lansalix.voicetracer.core.audio

import java.io.File
import java.io.IOException

/***
 * This interface represents a playback mechanism for an audio file
 * */
interface AudioFilePlayer {
    /**
     * AndroidMediaPlayer also reports STOPPED before load() and after stop(), when no file is
     * current.
     */
    enum class State {
        PLAYING, PAUSED, STOPPED
    }

    /**
     * Receives the State that playback has just moved to.
     */
    interface StateListener {
        fun onStateChanged(newState: State)
    }
    /***
     * Prepares the audio file for playback.
     * @param file The audio file to open
     */
    @Throws(IOException::class)
    fun load(file: File)

    /***
     * Gets the current playback state
     * @return The current playback state
     */
    val state: State

    /***
     * Plays the loaded audio file
     */
    fun play()

    /***
     * Pauses the playback
     */
    fun pause()

    /***
     * Stops the playback
     */
    fun stop()

    /***
     * Gets the current audio file that is set to be played
     * @return the current audio file loaded for playback, or null if none is loaded
     */
    val currentFile: File /* Nullable */?

    /***
     * Gets the length of the loaded audio file
     * @return the length of the audio file loaded for playback
     */
    val durationMilliseconds: Long

    /***
     * Gets the amount of time elapsed in the audio file
     * @return the elapsed time of the audio file loaded for playback
     */
    val elapsedMilliseconds: Long

    /***
     * Sets the amount of time elapsed in the currently loaded audio file
     */
    fun seek(millisecond: Long)

    /***
     * Sets the playback speed of the loaded audio file
     */
    fun setPlaybackSpeed(speed: Float)
}
