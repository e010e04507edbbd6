/*
 * Defines the languages exchanged with a GraphQL API through Apollo, where each entry's rawValue
 * is the exact string used on the wire. The companion object holds three things: an Apollo
 * EnumType descriptor, the list of recognized entries, and safeValueOf, which maps a raw string
 * back to an entry. A string with no exact match becomes UNKNOWN__ instead of raising an error, so
 * decoding an unrecognized value never fails.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.EnumType

/**
 * Each rawValue is spelled the same as its entry name. A new language must be added here, to the
 * values list in type, and to knownEntries, in the same position in all three.
 */
enum class Languages(val rawValue: String) {
    ENGLISH("ENGLISH"),
    ENGLISH_BRITISH("ENGLISH_BRITISH"),
    ENGLISH_AUSTRALIAN("ENGLISH_AUSTRALIAN"),
    ENGLISH_INDIAN("ENGLISH_INDIAN"),
    ENGLISH_FINANCE("ENGLISH_FINANCE"),
    FRENCH("FRENCH"),
    SPANISH_SPAIN("SPANISH_SPAIN"),
    SPANISH_AMERICAN("SPANISH_AMERICAN"),
    GERMAN("GERMAN"),
    ITALIAN("ITALIAN"),
    PORTUGUESE_PORTUGAL("PORTUGUESE_PORTUGAL"),
    PORTUGUESE_BRAZIL("PORTUGUESE_BRAZIL"),
    DUTCH("DUTCH"),
    JAPANESE("JAPANESE"),
    POLISH("POLISH"),
    RUSSIAN("RUSSIAN"),
    INDONESIAN("INDONESIAN"),
    CATALAN("CATALAN"),
    TURKISH("TURKISH"),
    SWEDISH("SWEDISH"),
    UKRAINIAN("UKRAINIAN"),
    MALAY("MALAY"),
    NORWEGIAN("NORWEGIAN"),
    FINNISH("FINNISH"),
    VIETNAMESE("VIETNAMESE"),
    THAI("THAI"),
    SLOVAK("SLOVAK"),
    GREEK("GREEK"),
    CZECH("CZECH"),
    CROATIAN("CROATIAN"),
    TAGALOG("TAGALOG"),
    DANISH("DANISH"),
    KOREAN("KOREAN"),
    ROMANIAN("ROMANIAN"),
    BULGARIAN("BULGARIAN"),
    CHINESE("CHINESE"),
    GALICIAN("GALICIAN"),
    BOSNIAN("BOSNIAN"),
    ARABIC("ARABIC"),
    MACEDONIAN("MACEDONIAN"),
    HUNGARIAN("HUNGARIAN"),
    TAMIL("TAMIL"),
    HINDI("HINDI"),
    HEBREW("HEBREW"),
    AFRIKAANS("AFRIKAANS"),
    URDU("URDU"),
    PERSIAN("PERSIAN"),
    CANTONESE("CANTONESE"),
    /**
     * Fallback for raw values that match no known entry
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Schema descriptor for the enum Languages with its 48 raw values. UNKNOWN__ is left out
         * because it serves only as the fallback for unmatched input.
         */
        val type: EnumType = EnumType(
            name = "Languages",
            values = listOf("ENGLISH",
                "ENGLISH_BRITISH",
                "ENGLISH_AUSTRALIAN",
                "ENGLISH_INDIAN",
                "ENGLISH_FINANCE",
                "FRENCH",
                "SPANISH_SPAIN",
                "SPANISH_AMERICAN",
                "GERMAN",
                "ITALIAN",
                "PORTUGUESE_PORTUGAL",
                "PORTUGUESE_BRAZIL",
                "DUTCH",
                "JAPANESE",
                "POLISH",
                "RUSSIAN",
                "INDONESIAN",
                "CATALAN",
                "TURKISH",
                "SWEDISH",
                "UKRAINIAN",
                "MALAY",
                "NORWEGIAN",
                "FINNISH",
                "VIETNAMESE",
                "THAI",
                "SLOVAK",
                "GREEK",
                "CZECH",
                "CROATIAN",
                "TAGALOG",
                "DANISH",
                "KOREAN",
                "ROMANIAN",
                "BULGARIAN",
                "CHINESE",
                "GALICIAN",
                "BOSNIAN",
                "ARABIC",
                "MACEDONIAN",
                "HUNGARIAN",
                "TAMIL",
                "HINDI",
                "HEBREW",
                "AFRIKAANS",
                "URDU",
                "PERSIAN",
                "CANTONESE")
        )

        /**
         * Because this is a getter, each access builds a fresh list of the 48 recognized entries,
         * in declaration order and without UNKNOWN__.
         */
        val knownEntries: List<Languages>
            get() = listOf(ENGLISH,
            ENGLISH_BRITISH,
            ENGLISH_AUSTRALIAN,
            ENGLISH_INDIAN,
            ENGLISH_FINANCE,
            FRENCH,
            SPANISH_SPAIN,
            SPANISH_AMERICAN,
            GERMAN,
            ITALIAN,
            PORTUGUESE_PORTUGAL,
            PORTUGUESE_BRAZIL,
            DUTCH,
            JAPANESE,
            POLISH,
            RUSSIAN,
            INDONESIAN,
            CATALAN,
            TURKISH,
            SWEDISH,
            UKRAINIAN,
            MALAY,
            NORWEGIAN,
            FINNISH,
            VIETNAMESE,
            THAI,
            SLOVAK,
            GREEK,
            CZECH,
            CROATIAN,
            TAGALOG,
            DANISH,
            KOREAN,
            ROMANIAN,
            BULGARIAN,
            CHINESE,
            GALICIAN,
            BOSNIAN,
            ARABIC,
            MACEDONIAN,
            HUNGARIAN,
            TAMIL,
            HINDI,
            HEBREW,
            AFRIKAANS,
            URDU,
            PERSIAN,
            CANTONESE)

        /**
         * Holds the same entries as knownEntries, copied into a new array on every call.
         */
        @Deprecated("Use knownEntries instead", ReplaceWith("this.knownEntries"))
        fun knownValues() = knownEntries.toTypedArray()

        /**
         * Scans every entry, UNKNOWN__ included, for an exact, case-sensitive rawValue match. For
         * example, "FRENCH" gives FRENCH, while "french" or "KLINGON" falls through to UNKNOWN__.
         */
        fun safeValueOf(rawValue: String) = Languages.entries.firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
