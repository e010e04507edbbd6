/*
 * Apollo descriptor for the root Query type, carrying only its name.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class Query {
    companion object {
        val type: ObjectType = ObjectType.Builder(name = "Query")
            .build()
    }
}
