/*
 * Contract for reading the bookmarks stored inside a recording file.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Bookmark
import java.io.File
import java.io.IOException

interface BookmarkLoader {

    @Throws(IOException::class)
    fun load(file: File): List<Bookmark>
}
