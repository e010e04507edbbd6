/*
 * Apollo metadata for the GraphQL object type DefaultMeetingType, without fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class DefaultMeetingType {
  companion object {
    val type: ObjectType = ObjectType.Builder("DefaultMeetingType")
        .build()
  }
}
