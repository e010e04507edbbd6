package com.lansalix.voicetracer.core.util

import java.io.File

/**
 * Callers get a single Boolean for the whole list, not one per file.
 */
interface SystemDownloadsSaver {
    /**
     * Saves the given files to the system's downloads folder.
     */
    fun save(files: List<File>): Boolean
}
