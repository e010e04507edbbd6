/*
 * Maps each message type to the raw text name it goes by in messages. fromRawName turns an
 * incoming name back into a type, and any unmatched name becomes UNKNOWN. Several pairs split a
 * request from its reply, such as GET_SERIAL_NUMBER "GetSerialNumber" and SERIAL_NUMBER "Serial".
 */
package com.lansalix.voicetracer.core.dvt

enum class DvtMessageType(@JvmField val rawName: String) {
    UNKNOWN(""),
    PING("P"),

    HANDSHAKE("42"),
    START_RECORDING("StartRec"),
    STOP_RECORDING("StopRec"),
    RECORDING_STATE("RecordState"),
    RECORDING_STATE_RECORDING("Recording"),
    RECORDINGS("Recordings"),
    GET_FILE_LIST("GetFileList"),
    GET_FILE_COUNT("FileNumbers"),
    FILE_COUNT("FileCounter"),

    GET_SERIAL_NUMBER("GetSerialNumber"),
    SERIAL_NUMBER("Serial"),
    GET_DEVICE_STATE("GetDeviceState"),
    /**
     * This raw name contains a space, so it matches only "Device State" written exactly that way.
     */
    DEVICE_STATE("Device State"),

    CREATE_NEW_FILE("CreateNewFile"),
    FILE_CREATED("FileIsCreated"),
    FILE_CREATION_ISSUE("FileCreationIssue"),

    FILE_DELETED("FileIsDeleted"),
    FILE_DELETION_ISSUE("FileDeletionIssue"),
    GET_FILE_METADATA("GetMetaData"),
    FILE_METADATA("FileMetaData"),

    DELETE_FILE("DeleteFile"),
    DOWNLOAD_FILE("DownloadFile"),
    SPEED_TEST("SpeedTest"),
    GET_SETTINGS("GetSettings"),
    SETTINGS("Settings"),
    TIME_FROM_DVT("timeFromPVT"),
    CURRENT_TIME("CurrentTime"),

    CANCEL_FILE_DOWNLOAD("Cancel"),
    BOOKMARK("BookMark"),

    FILE_SIZE_BYTES("SelectedFileSizeInByte");

    companion object {
        /**
         * Exposed as a static method so Java callers can call DvtMessageType.fromRawName directly.
         */
        @JvmStatic
        fun fromRawName(rawName: String): DvtMessageType {
            // The match is exact and case-sensitive: "startrec" gives UNKNOWN, not
            // START_RECORDING.
            return DvtMessageType.values().firstOrNull { it.rawName.equals(rawName) }
                    ?: DvtMessageType.UNKNOWN
        }
    }
}
