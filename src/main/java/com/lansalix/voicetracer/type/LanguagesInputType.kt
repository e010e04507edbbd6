/*
 * Holds a required primary language and an optional second language that defaults to Absent.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.Optional

data class LanguagesInputType(
    val primaryLanguage: Languages,
    val additionalLanguage: Optional<Languages?> = Optional.Absent
)
