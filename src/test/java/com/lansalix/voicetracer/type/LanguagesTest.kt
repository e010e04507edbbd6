/*
 * Checks that Languages.safeValueOf maps each known entry's raw value back to that entry, and that
 * those raw values equal Languages.type.values in order. It also checks that unknown or
 * lower-cased strings give UNKNOWN__.
 */
package com.lansalix.voicetracer.type

import org.junit.Assert.assertEquals
import org.junit.Test

class LanguagesTest {
    @Test
    fun theServersRawValuesMapToTheirLanguages() {
        assertEquals(Languages.PORTUGUESE_BRAZIL, Languages.safeValueOf("PORTUGUESE_BRAZIL"))
        assertEquals(Languages.type.values, Languages.knownEntries.map { it.rawValue })
        Languages.knownEntries.forEach { assertEquals(it, Languages.safeValueOf(it.rawValue)) }
    }

    @Test
    fun anUnknownOrWronglyCasedValueIsUnknown() {
        assertEquals(Languages.UNKNOWN__, Languages.safeValueOf("KLINGON"))
        assertEquals(Languages.UNKNOWN__, Languages.safeValueOf("english"))
    }
}
