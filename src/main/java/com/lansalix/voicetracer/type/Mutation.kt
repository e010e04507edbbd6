/*
 * Apollo descriptor for the root Mutation type, carrying only its name.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class Mutation {
    companion object {
        val type: ObjectType = ObjectType.Builder(name = "Mutation")
            .build()
    }
}
