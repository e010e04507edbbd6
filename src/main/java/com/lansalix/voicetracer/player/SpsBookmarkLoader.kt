/*
 * Reads bookmark positions embedded in MP3 and WAV recordings. load picks a reader by file
 * extension. The MP3 reader looks for a marker in the first 512 bytes after an ID3 check, and the
 * WAV reader scans backward from the end. Both then hand an absolute offset to readBookmarks,
 * which reads 32-bit values from there. A missing file, unknown extension or absent marker gives
 * an empty list and a log entry rather than an exception.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.util.KmpByteSequenceSearch
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale

internal class SpsBookmarkLoader(private val log: Log) : BookmarkLoader {

    @Throws(IOException::class)
    override fun load(file: File): List<Bookmark> {
        if (!file.exists()) {
            log.e(this, "File ${file.name} not found!")
            return emptyList()
        }

        val start = System.currentTimeMillis()
        // Takes the text after the last dot; a name with no dot is used whole and falls to the
        // else branch.
        val fileExtension = file.name.split(".").last().toUpperCase(Locale.getDefault())
        val bookmarks = when (fileExtension) {
            "MP3" -> loadMp3Bookmarks(file)
            "WAV" -> loadWavBookmarks(file)
            else -> {
                log.i(this, "Unhandled file type: ${file.name}")
                emptyList()
            }
        }
        log.i(this, "Bookmark loading from ${file.name} finished in ${System.currentTimeMillis() - start}ms: ${if (bookmarks.isEmpty()) "No bookmarks found" else bookmarks.joinToString("\n")}")
        return bookmarks
    }

    @Throws(IOException::class)
    private fun loadMp3Bookmarks(file: File): List<Bookmark> {
        val header = ByteArray(512)
        // One read may fill fewer than 512 bytes; any bytes not read stay zero.
        FileInputStream(file).use { it.read(header) }
        val beginning = header.toString(Charsets.UTF_8)
        if (!beginning.startsWith("ID3")) {
            log.i(this, "No ID3 tag in ${file.name}")
            return emptyList()
        }
        // Only the header is searched, so a marker that does not fit within the first 512 bytes is
        // not found.
        val metadataStartIndex = KmpByteSequenceSearch.indexOf(header, MP3_METADATA_START)
        if (metadataStartIndex == -1) {
            log.i(this, "No metadata in ${file.name}")
            return emptyList()
        }
        // The offset is the marker index plus 76 (66 plus the 10-byte marker): a marker at index
        // 20 gives 96.
        val metadataBookmarkOffsetFromStart = metadataStartIndex + MP3_METADATA_BOOKMARK_OFFSET_BYTES
        return readBookmarks(file, metadataBookmarkOffsetFromStart)
    }

    @Throws(IOException::class)
    private fun loadWavBookmarks(file: File): List<Bookmark> {
        var metadataStartIndex = -1
        // Block 1 is the last 512 bytes of the file.
        var blockFromEndIndex = 1
        val buf = ByteArray(512)
        // Searches the file block by block, starting from its end, for the metadata marker. Each
        // block overlaps the one after it by the marker's length less one, so a marker across a
        // block boundary is found whole.
        val step = buf.size - WAV_METADATA_START.size + 1
        RandomAccessFile(file, "r").use { raf ->
            while (file.length() - (blockFromEndIndex - 1) * step - buf.size >= 0) {
                raf.seek(file.length() - (blockFromEndIndex - 1) * step - buf.size)
                val length = raf.read(buf)
                if (length == -1) break
                metadataStartIndex = KmpByteSequenceSearch.indexOf(buf, WAV_METADATA_START)
                if (metadataStartIndex != -1) break
                blockFromEndIndex++
            }
        }
        if (metadataStartIndex == -1) {
            log.i(this, "No metadata in ${file.name}")
            return emptyList()
        }
        // Turns the in-block index into an absolute offset. With length 2000 and block 2, the
        // block starts at 2000 - 501 - 512 = 987; marker index 10 gives 987 + 10 + 32 = 1029.
        val metadataBookmarkOffsetFromStart = file.length() - (blockFromEndIndex - 1) * step - buf.size + metadataStartIndex + WAV_METADATA_BOOKMARK_OFFSET_BYTES
        return readBookmarks(file, metadataBookmarkOffsetFromStart)
    }

    companion object {

        private val MP3_METADATA_START = byteArrayOf(0x50, 0x52, 0x49, 0x56, 0x0, 0x0, 0x01, 0x3a, 0x0, 0x0)
        /**
         * Counted from the marker's first byte, so 66 bytes past its end.
         */
        private val MP3_METADATA_BOOKMARK_OFFSET_BYTES = 66L + MP3_METADATA_START.size

        private val WAV_METADATA_START = byteArrayOf(0x56, 0x4F, 0x49, 0x43, 0x45, 0x20, 0x54, 0x52, 0x41, 0x43, 0x45, 0x52)
        /**
         * Counted from the WAV marker's first byte.
         */
        private const val WAV_METADATA_BOOKMARK_OFFSET_BYTES = 32L

        private val EMPTY_BOOKMARK = byteArrayOf(0x0, 0x0, 0x0, 0x0)

        @Throws(IOException::class)
        private fun readBookmarks(file: File, startIndex: Long): List<Bookmark> {
            val bookmarks = mutableListOf<Bookmark>()
            // One buffer is reused for every value; each value is converted before the next read
            // overwrites it.
            val currentPosBuf = ByteArray(Int.SIZE_BYTES)
            FileInputStream(file).use { fis ->
                fis.skip(startIndex)
                // Each value is a big-endian 32-bit int, the ByteBuffer default. Four zero bytes
                // or end of file (fewer than four bytes left) end the list.
                while (fis.read(currentPosBuf) == currentPosBuf.size && !Arrays.equals(currentPosBuf, EMPTY_BOOKMARK)) {
                    // The signed int is widened to Long; bytes 00 00 03 E8 give 1000.
                    bookmarks += Bookmark(ByteBuffer.wrap(currentPosBuf).int.toLong())
                }
            }

            return bookmarks
        }

    }

}
