/*
 * Finds a byte pattern in a byte array with the Knuth-Morris-Pratt method: a prefix table built
 * from the pattern lets the scan fall back on a mismatch without rereading data, so the search
 * runs in linear time.
 */
package com.lansalix.voicetracer.core.util

object KmpByteSequenceSearch {
    /**
     * Finds the first index in [data] where [pattern] occurs as a contiguous sequence.
     * Returns -1 if not found.
     */
    fun indexOf(
        data: ByteArray,
        pattern: ByteArray,
    ): Int {
        val lps = computeFailure(pattern)
        var j = 0
        for (i in data.indices) {
            while (j > 0 && pattern[j] != data[i]) {
                j = lps[j - 1]
            }
            if (pattern[j] == data[i]) j++
            if (j == pattern.size) {
                return i - pattern.size + 1
            }
        }
        return -1
    }

    private fun computeFailure(pattern: ByteArray): IntArray {
        val lps = IntArray(pattern.size)
        var len = 0
        for (i in 1 until pattern.size) {
            while (len > 0 && pattern[len] != pattern[i]) {
                len = lps[len - 1]
            }
            // For pattern ABAB the table is 0,0,1,2: each entry is the length of the longest
            // proper prefix that is also a suffix ending at that index.
            if (pattern[len] == pattern[i]) len++
            lps[i] = len
        }
        return lps
    }
}
