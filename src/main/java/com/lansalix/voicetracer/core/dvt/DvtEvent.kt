/*
 * Keys for bus events. The dummy API posts each answer under one of these, for example FILE_LIST
 * with the recording list and SETTINGS with a RecorderSettings.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.core.util.event.EventBus

enum class DvtEvent : EventBus.Event {
    DVT_DISCONNECTED,
    DVT_CONNECTED,
    DVT_DEBUG_INFO,
    DVT_RECORDER_STATE,
    DVT_DEVICE_STATE,

    SPEED_TEST_RESULT,
    
    FILE_DOWNLOADED,
    FILE_DOWNLOAD_ISSUE,
    FILE_DOWNLOAD_PROGRESS,
    FILE_CREATED,
    FILE_CREATION_ISSUE,
    FILE_DELETED,
    FILE_DELETION_ISSUE,
    FILE_COUNT,
    SERIAL_NUMBER,
    FILE_METADATA_JSON,

    SETTINGS,
    FILE_LIST,
    RECORDER_PROGRESS
}
