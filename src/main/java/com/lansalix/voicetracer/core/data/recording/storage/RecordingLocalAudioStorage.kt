/*
 * Keeps audio files in a recordings folder under the app's private files directory and exposes
 * them through the Repository interface, with a file's name as its id. add and update copy files
 * in, getAll lists the folder, and remove deletes by name. Each successful change calls every
 * registered listener.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import android.content.Context
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class RecordingLocalAudioStorage(context: Context, private val log: Log) : Repository<File, String> {

    private val listeners: MutableSet<() -> Unit> =
        Collections.newSetFromMap(ConcurrentHashMap<() -> Unit, Boolean>())

    private val dictationFilesDir = File(context.filesDir, "recordings")

    init {
        if (!dictationFilesDir.exists() && !dictationFilesDir.mkdirs()) {
            log.e(dictationFilesDir.javaClass, "Could not create recording audio root directory!")
        }
    }

    /**
     * A file already inside the folder is only logged. Any other file is copied under the same
     * name without overwrite, so Kotlin's copyTo throws if a stored file of that name exists.
     * Listeners run only after a successful copy.
     */
    override fun add(data: File) {
        if (data.parentFile!!.absolutePath != dictationFilesDir.absolutePath) {
            val targetFile = get(data.name)
            data.copyTo(targetFile!!)
            listeners.forEach { it() }

            log.i(javaClass, "Added audio file $data.")
        } else {
            log.w(javaClass, "Audio file ${data.name} already exists.")
        }
    }

    override fun getAll(): List<File> = dictationFilesDir.listFiles()?.toList() ?: emptyList()

    /**
     * Returns a File for the name whether or not it exists, so callers have to check exists()
     * themselves.
     */
    override fun get(id: String): File? = File(dictationFilesDir, id)

    override fun update(data: File) {
        if (!data.exists()) {
            log.w(javaClass, "Audio file $data not found.")
        } else {
            // A file already in the directory is the stored file itself and is not copied onto
            // itself. Files from elsewhere replace the stored file of the same name.
            val targetFile = get(data.name)
            if (data.absoluteFile != targetFile!!.absoluteFile) data.copyTo(targetFile, true)
            listeners.forEach { it() }
        }
    }

    /**
     * Listeners are called only when the file existed and delete succeeded.
     */
    override fun remove(id: String) {
        val filePath = get(id)
        if (filePath != null && filePath.exists()) {
            if (filePath.delete()) {
                log.i(javaClass, "Deleted local recording audio file $filePath.")
                listeners.forEach { it() }
            } else {
                log.w(javaClass, "Could not delete local recording audio file $filePath!")
            }
        } else {
            log.w(javaClass, "Audio file $filePath not found to for removal.")
        }
    }

    override fun addChangeListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    override fun removeChangeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Each file goes through remove separately, so listeners run once per deleted file rather than
     * once overall.
     */
    override fun removeAll() {
        getAll().forEach {
            remove(it.name)
        }
    }

}
