/*
 * Provides small helpers that share no state and can be called in any order: one recases a string,
 * one hashes a file's bytes with MD5 into zero-padded hex, and one measures a window's usable size
 * on old and new API levels.
 */
package com.lansalix.voicetracer.core.util

import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.WindowInsets
import android.view.WindowManager
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Lowercases everything, then titlecases the first char only when it is lowercase, so "hELLO"
 * becomes "Hello"; empty input returns empty.
 */
fun String.toFirstUpperRestLower(): String {
    var result = lowercase()
    if (result.isNotEmpty()) {
        result = result[0].let { firstChar ->
            if (firstChar.isLowerCase()) firstChar.titlecase() else firstChar.toString()
        } + result.substring(1)
    }
    return result
}

/**
 * Calculates MD5 hash for a file
 * Returns a 32-character hex string
 */
fun File.md5Hash(): String =
    try {
        val md = MessageDigest.getInstance("MD5")
        this.inputStream().use { inputStream ->
            val buffer = ByteArray(8192)
            var bytesRead: Int
            // Reads the file in 8192-byte chunks, so a large file is never held in memory whole;
            // read returns -1 at end of stream.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                md.update(buffer, 0, bytesRead)
            }
        }

        val digest = md.digest()
        // Signum 1 keeps the digest positive, but toString(16) drops leading zeros, so %32s pads
        // on the left with spaces that are then replaced by '0'.
        val bigInt = BigInteger(1, digest)
        String.format("%32s", bigInt.toString(16)).replace(' ', '0')
    } catch (e: Exception) {
        // Any exception, such as a missing file, is logged and turned into an empty string instead
        // of being thrown.
        Log.e("Recording", "Error calculating MD5 hash for file: ${this.name}", e)
        "" // Return empty string if hash calculation fails
    }

fun WindowManager.currentWindowMetricsPointCompat(): Point {
    // Below API 30
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        val display = defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    // API 30 and above
    val windowInsets = currentWindowMetrics.windowInsets
    // On each side, takes the larger of the navigation bar inset and the cutout's safe inset, then
    // subtracts left+right and top+bottom from the window bounds.
    var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
    windowInsets.displayCutout?.run {
        insets = Insets.max(insets, Insets.of(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom))
    }
    val insetsWidth = insets.right + insets.left
    val insetsHeight = insets.top + insets.bottom
    return Point(
        currentWindowMetrics.bounds.width() - insetsWidth,
        currentWindowMetrics.bounds.height() - insetsHeight,
    )
}
