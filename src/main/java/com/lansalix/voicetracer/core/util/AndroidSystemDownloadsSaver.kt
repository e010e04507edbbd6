/*
 * Copies files into the public Downloads folder. On API 30 and later it inserts MediaStore entries
 * and streams each file in, then passes mp3 and wav files to the media scanner. Older versions
 * copy the file directly and register it with DownloadManager. Both helpers use the lowercased
 * text after the last dot of the name. save returns true whenever it finishes without throwing,
 * whatever happens to each file.
 */
package com.lansalix.voicetracer.core.util

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.util.Locale

class AndroidSystemDownloadsSaver(context: Context) : SystemDownloadsSaver {
    private val appContext = context.applicationContext
    private val resolver = context.contentResolver

    override fun save(files: List<File>): Boolean {
        if (Build.VERSION.SDK_INT >= 30) {
            val scannedMedia = files.asSequence().mapNotNull { file ->
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                    put(MediaStore.Downloads.MIME_TYPE, file.mimeType())
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

                file.inputStream().use { input ->
                    if (uri == null) return@mapNotNull null
                    // If openOutputStream gives null, nothing is copied, but a scannable file is
                    // still added to the scan map.
                    resolver.openOutputStream(uri).use { output ->
                        output?.let { input.copyTo(it) }
                    }
                }

                // Keys are the source files' absolute paths, so toMap keeps one entry per path.
                file.takeIf { it.isMediaScannable }?.let { it.absolutePath to it.mimeType() }
            }.toMap()

            if (scannedMedia.isNotEmpty()) {
                MediaScannerConnection.scanFile(
                    appContext,
                    scannedMedia.keys.toTypedArray(),
                    scannedMedia.values.toTypedArray()
                ) { _, _ -> }
            }

            return true
        } else {
            val downloadManager = appContext.getSystemService(DownloadManager::class.java)!!
            val downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )

            files.forEach { file ->
                val target = File(downloadsDir, file.name)
                // A file whose name already exists in Downloads is skipped entirely, with no copy
                // and no registration.
                if (!target.exists()) {
                    file.copyTo(target, overwrite = true)
                    @Suppress("DEPRECATION")
                    downloadManager.addCompletedDownload(
                        target.name, target.name,
                        true, target.mimeType(), target.absolutePath, target.length(), false
                    )
                }
            }

            return true
        }
    }

    private fun File.mimeType(): String {
        return when (name.split(".").lastOrNull()?.lowercase(Locale.getDefault())) {
            "mp3" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) "audio/mpeg" else "audio/mp3"
            "wav" -> "audio/vnd.wav"
            else -> "*/*"
        }
    }

    private val File.isMediaScannable get() = name.split(".").lastOrNull()?.lowercase(Locale.getDefault()) in listOf("mp3", "wav")
}
