/*
 * Lists recorder models by id string; UNKNOWN carries an empty id.
 */
package com.lansalix.voicetracer.core.dvt

enum class DvtDeviceModel(val id: String) {
    UNKNOWN(""),
    DVT4110("DVT4110"),
    DVT6110("DVT6110"),
    DVT7110("DVT7110"),
    DVT8110("DVT8110"),
}
