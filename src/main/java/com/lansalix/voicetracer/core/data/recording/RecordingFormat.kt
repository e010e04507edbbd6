/*
 * Lists the supported recording formats, pairing each raw name used for lookup with a codec family
 * and a list of quality figures. Recording resolves its format name through fromName, and any name
 * not listed becomes UNKNOWN, whose quality list is empty. Each quality entry carries its own
 * measure, so callers can show it with RecordingFormatQualityMeasure.unit instead of parsing the
 * name.
 */
package com.lansalix.voicetracer.core.data.recording

enum class RecordingFormat(
    val rawName: String,
    val family: RecordingFormatFamily,
    val quality: List<RecordingFormatQuality>
) {
    /**
     * Fallback entry with an UNKNOWN family and no quality figures, so display code gets an empty
     * list rather than null.
     */
    UNKNOWN(
        "",
        RecordingFormatFamily.UNKNOWN,
        listOf()
    ),
    /**
     * Each MP3 entry carries exactly one quality, its bit rate in kbps, which matches the number
     * in its raw name.
     */
    MP3_8(
        "MP3_8",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                8.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_32(
        "MP3_32",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                32.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_64(
        "MP3_64",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                64.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_96(
        "MP3_96",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                96.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_128(
        "MP3_128",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                128.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_192(
        "MP3_192",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                192.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_256(
        "MP3_256",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                256.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    MP3_320(
        "MP3_320",
        RecordingFormatFamily.MP3,
        listOf(
            RecordingFormatQuality(
                320.0,
                RecordingFormatQualityMeasure.BIT_RATE_KBPS
            )
        )
    ),
    /**
     * Each PCM entry lists two qualities in a fixed order: sample rate in kHz first, then bit
     * depth.
     */
    PCM_22(
        "PCM_22",
        RecordingFormatFamily.PCM,
        listOf(
            RecordingFormatQuality(
                22.0,
                RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ
            ),
            RecordingFormatQuality(
                16.0,
                RecordingFormatQualityMeasure.BIT_DEPTH
            )
        )
    ),
    /**
     * The sample rate is 44.1 although the raw name says 44, so the figure must be read from the
     * quality list, not the name.
     */
    PCM_44(
        "PCM_44",
        RecordingFormatFamily.PCM,
        listOf(
            RecordingFormatQuality(
                44.1,
                RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ
            ),
            RecordingFormatQuality(
                16.0,
                RecordingFormatQualityMeasure.BIT_DEPTH
            )
        )
    ),
    PCM_48(
        "PCM_48",
        RecordingFormatFamily.PCM,
        listOf(
            RecordingFormatQuality(
                48.0,
                RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ
            ),
            RecordingFormatQuality(
                16.0,
                RecordingFormatQualityMeasure.BIT_DEPTH
            )
        )
    ),
    /**
     * Unlike the other PCM entries, this one records at a 24-bit depth.
     */
    PCM_96(
        "PCM_96",
        RecordingFormatFamily.PCM,
        listOf(
            RecordingFormatQuality(
                96.0,
                RecordingFormatQualityMeasure.SAMPLE_RATE_KHZ
            ),
            RecordingFormatQuality(
                24.0,
                RecordingFormatQualityMeasure.BIT_DEPTH
            )
        )
    );

    companion object {
        @JvmStatic
        fun fromName(name: String) =
            values().firstOrNull { it.rawName == name } ?: UNKNOWN
    }
}
