/*
 * Defines the supported languages as an enum and converts between each constant and a
 * human-readable label. displayString gives the label to show for a constant, and
 * fromDisplayString maps that label back, so a language can be shown in a list and recovered from
 * the chosen text. getKnownEntries supplies the selectable constants and leaves out UNKNOWN.
 */
package com.lansalix.voicetracer.core.util

/**
 * Each rawValue is spelled exactly like its constant name, so rawValue and name give the same
 * string.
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
     * UNKNOWN is the only constant missing from getKnownEntries and has no branch of its own in
     * either mapping; both functions reach it, or its label, through their else branch.
     */
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Returns a new list of the 48 constants other than UNKNOWN, in declaration order. A
         * constant added to the enum appears here only if it is also added to this list.
         */
        fun getKnownEntries() = listOf(
            ENGLISH, ENGLISH_BRITISH, ENGLISH_AUSTRALIAN, ENGLISH_INDIAN, ENGLISH_FINANCE,
            FRENCH, SPANISH_SPAIN, SPANISH_AMERICAN, GERMAN, ITALIAN,
            PORTUGUESE_PORTUGAL, PORTUGUESE_BRAZIL, DUTCH, JAPANESE, POLISH,
            RUSSIAN, INDONESIAN, CATALAN, TURKISH, SWEDISH,
            UKRAINIAN, MALAY, NORWEGIAN, FINNISH, VIETNAMESE,
            THAI, SLOVAK, GREEK, CZECH, CROATIAN,
            TAGALOG, DANISH, KOREAN, ROMANIAN, BULGARIAN,
            CHINESE, GALICIAN, BOSNIAN, ARABIC, MACEDONIAN,
            HUNGARIAN, TAMIL, HINDI, HEBREW, AFRIKAANS,
            URDU, PERSIAN, CANTONESE
        )

        /**
         * Because the else branch catches every constant without a branch, a newly added constant
         * with no label here gets "UNKNOWN" at runtime instead of a compile error.
         */
        fun displayString(lang: Languages): String {
            return when (lang) {
                // The English variants are labelled in English, while the other languages use
                // their own name for themselves; for example, GERMAN gives "Deutsch".
                ENGLISH -> "English"
                ENGLISH_BRITISH -> "British English"
                ENGLISH_AUSTRALIAN -> "Australian English"
                ENGLISH_INDIAN -> "Indian English"
                ENGLISH_FINANCE -> "Finance English"
                FRENCH -> "Français"
                SPANISH_SPAIN -> "Español (España)"
                SPANISH_AMERICAN -> "Español (América)"
                GERMAN -> "Deutsch"
                ITALIAN -> "Italiano"
                PORTUGUESE_PORTUGAL -> "Português (Portugal)"
                PORTUGUESE_BRAZIL -> "Português (Brasil)"
                DUTCH -> "Nederlands"
                JAPANESE -> "日本語"
                POLISH -> "Polski"
                RUSSIAN -> "русский"
                INDONESIAN -> "Bahasa Indonesia"
                CATALAN -> "Català"
                TURKISH -> "Türkçe"
                SWEDISH -> "Svenska"
                UKRAINIAN -> "українська"
                MALAY -> "Bahasa Melayu"
                NORWEGIAN -> "Norsk"
                FINNISH -> "Suomi"
                VIETNAMESE -> "Tiếng Việt"
                THAI -> "ไทย"
                SLOVAK -> "Slovenčina"
                GREEK -> "Ελληνικά"
                CZECH -> "Čeština"
                CROATIAN -> "Hrvatski"
                TAGALOG -> "Tagalog"
                DANISH -> "Dansk"
                KOREAN -> "한국어"
                ROMANIAN -> "Română"
                BULGARIAN -> "български"
                CHINESE -> "中文"
                GALICIAN -> "Galego"
                BOSNIAN -> "Bosanski"
                ARABIC -> "العربية"
                MACEDONIAN -> "Македонски"
                HUNGARIAN -> "Magyar"
                TAMIL -> "தமிழ்"
                HINDI -> "हिन्दी"
                HEBREW -> "עברית"
                AFRIKAANS -> "Afrikaans"
                URDU -> "اردو"
                PERSIAN -> "فارسی"
                CANTONESE -> "廣東話"
                else -> "UNKNOWN"
            }
        }

        /**
         * Inverse of displayString. Matching is exact and case-sensitive, so "english", " English"
         * and any other unmatched text return UNKNOWN, and so does the label "UNKNOWN". Each label
         * appears once, so displayString followed by fromDisplayString returns the original
         * constant for every entry. A label edited in one function but not the other breaks that
         * round trip.
         */
        fun fromDisplayString(displayName: String): Languages {
            return when (displayName) {
                "English" -> ENGLISH
                "British English" -> ENGLISH_BRITISH
                "Australian English" -> ENGLISH_AUSTRALIAN
                "Indian English" -> ENGLISH_INDIAN
                "Finance English" -> ENGLISH_FINANCE
                "Français" -> FRENCH
                "Español (España)" -> SPANISH_SPAIN
                "Español (América)" -> SPANISH_AMERICAN
                "Deutsch" -> GERMAN
                "Italiano" -> ITALIAN
                "Português (Portugal)" -> PORTUGUESE_PORTUGAL
                "Português (Brasil)" -> PORTUGUESE_BRAZIL
                "Nederlands" -> DUTCH
                "日本語" -> JAPANESE
                "Polski" -> POLISH
                "русский" -> RUSSIAN
                "Bahasa Indonesia" -> INDONESIAN
                "Català" -> CATALAN
                "Türkçe" -> TURKISH
                "Svenska" -> SWEDISH
                "українська" -> UKRAINIAN
                "Bahasa Melayu" -> MALAY
                "Norsk" -> NORWEGIAN
                "Suomi" -> FINNISH
                "Tiếng Việt" -> VIETNAMESE
                "ไทย" -> THAI
                "Slovenčina" -> SLOVAK
                "Ελληνικά" -> GREEK
                "Čeština" -> CZECH
                "Hrvatski" -> CROATIAN
                "Tagalog" -> TAGALOG
                "Dansk" -> DANISH
                "한국어" -> KOREAN
                "Română" -> ROMANIAN
                "български" -> BULGARIAN
                "中文" -> CHINESE
                "Galego" -> GALICIAN
                "Bosanski" -> BOSNIAN
                "العربية" -> ARABIC
                "Македонски" -> MACEDONIAN
                "Magyar" -> HUNGARIAN
                "தமிழ்" -> TAMIL
                "हिन्दी" -> HINDI
                "עברית" -> HEBREW
                "Afrikaans" -> AFRIKAANS
                "اردو" -> URDU
                "فارسی" -> PERSIAN
                "廣東話" -> CANTONESE
                else -> UNKNOWN
            }
        }
    }
}
