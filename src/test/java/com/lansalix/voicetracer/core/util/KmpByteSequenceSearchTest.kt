/*
 * Checks KmpByteSequenceSearch.indexOf on byte arrays in three cases. A marker sits inside zero
 * padding. A partial match must fall back without skipping an overlapping start. An absent or
 * truncated pattern must give -1.
 */
package com.lansalix.voicetracer.core.util

import org.junit.Assert.assertEquals
import org.junit.Test

class KmpByteSequenceSearchTest {
    private fun bytes(text: String) = text.toByteArray(Charsets.US_ASCII)

    @Test
    fun findsTheMarkerInABlock() {
        val block = ByteArray(100) + bytes("MARKER-0001") + ByteArray(400)
        assertEquals(100, KmpByteSequenceSearch.indexOf(block, bytes("MARKER-0001")))
    }

    @Test
    fun fallsBackAfterAPartialMatchWithoutSkippingAnOverlap() {
        // In AAAAB, AAB fails against the third A but still matches from index 2. In ABCABABD,
        // ABABD starts at 3, inside the partial ABAB.
        assertEquals(2, KmpByteSequenceSearch.indexOf(bytes("AAAAB"), bytes("AAB")))
        assertEquals(3, KmpByteSequenceSearch.indexOf(bytes("ABCABABD"), bytes("ABABD")))
    }

    @Test
    fun isMinusOneWhenAbsentOrCutOffAtTheEnd() {
        assertEquals(-1, KmpByteSequenceSearch.indexOf(bytes("ABCABC"), bytes("ABD")))
        // Only the first nine bytes of the marker fit at the end, and a match cut off there counts
        // as absent.
        assertEquals(-1, KmpByteSequenceSearch.indexOf(bytes("XXMARKER-00"), bytes("MARKER-0001")))
    }
}
