/*
 * Persists Recording metadata in one SQLite table and serves it through the Repository interface,
 * keyed by each recording's local UUID stored as text. add and update flatten a Recording into
 * ContentValues, and the private query helper rebuilds Recording objects column by column,
 * deriving the scene id from the stored scene name. Every write method calls all registered change
 * listeners after its SQL call, so observers hear about inserts, updates and deletes alike.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class RecordingDatabase(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION), Repository<Recording, UUID> {

    private val listeners: MutableSet<() -> Unit> =
        Collections.newSetFromMap(ConcurrentHashMap<() -> Unit, Boolean>())

    companion object {
        private const val DB_NAME = "recordings.sqlite"
        private const val DB_VERSION = 1
        private const val ANDROID_DEFAULT_ID = "_id"

        private const val TABLE_NAME = "RECORDINGS"

        private const val REMOTE_FILE_PATH = "remote_file_path"
        private const val LAST_MODIFIED_EPOCH_SECONDS = "last_modified_epoch_seconds"
        private const val SCENE = "scene"
        private const val RECORDING_FORMATS = "recording_formats"
        private const val DURATION_MILLISECONDS = "duration_milliseconds"
        private const val FILE_LENGTH_BYTES = "file_length_bytes"
        private const val LOCAL_ID = "local_id"

        private val COLUMNS = arrayOf(
            ANDROID_DEFAULT_ID,
            REMOTE_FILE_PATH,
            LAST_MODIFIED_EPOCH_SECONDS,
            SCENE,
            RECORDING_FORMATS,
            DURATION_MILLISECONDS,
            FILE_LENGTH_BYTES,
            LOCAL_ID,
        )

        // The scene id and the final Recording flag have no column. Only the scene name is stored,
        // and the id is recomputed on read.
        private const val CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    ANDROID_DEFAULT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    REMOTE_FILE_PATH + " TEXT NOT NULL, " +
                    LAST_MODIFIED_EPOCH_SECONDS + " INTEGER NOT NULL, " +
                    SCENE + " TEXT NOT NULL, " +
                    RECORDING_FORMATS + " TEXT NOT NULL, " +
                    DURATION_MILLISECONDS + " INTEGER NOT NULL, " +
                    FILE_LENGTH_BYTES + " INTEGER NOT NULL," +
                    LOCAL_ID + " TEXT NOT NULL" +
                    ");"

        private val EMPTY = arrayOf<String>()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
    }

    /**
     * Any version change drops the table and recreates it empty, discarding every stored
     * recording.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    /**
     * Nothing enforces uniqueness on local_id, so adding the same recording twice stores two rows.
     * get then returns whichever row the cursor yields first.
     */
    override fun add(data: Recording) {
        val values = ContentValues()
        values.put(REMOTE_FILE_PATH, data.remoteFilePath)
        values.put(LAST_MODIFIED_EPOCH_SECONDS, data.lastModifiedEpochSeconds)
        values.put(SCENE, data.sceneName)
        values.put(RECORDING_FORMATS, data.recordingFormatName)
        values.put(DURATION_MILLISECONDS, data.durationMilliseconds)
        values.put(FILE_LENGTH_BYTES, data.fileLengthBytes)
        values.put(LOCAL_ID, data.localId.toString())

        writableDatabase.insert(TABLE_NAME, null, values)
        listeners.forEach { it() }
    }

    override fun getAll(): List<Recording> = query(COLUMNS, null, EMPTY, null, null, null)

    /**
     * The UUID's canonical string is compared with the stored text. This matches because add and
     * update both write localId.toString().
     */
    override fun get(id: UUID): Recording? =
        query(COLUMNS, "$LOCAL_ID='$id'", EMPTY, null, null, null).firstOrNull()

    /**
     * Turns every matching row into a Recording, reading columns by name. No rows give an empty
     * list, and the cursor is closed before the list is returned.
     */
    private fun query(columns: Array<String>, selection: String?, selectionArgs: Array<String>?, groupBy: String?, having: String?, orderBy: String?): List<Recording> {
        val cursor: Cursor = readableDatabase.query(TABLE_NAME,
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy,
        )

        val recordings = mutableListOf<Recording>()
        if (cursor.moveToFirst()) {
            do {
                val sceneName = cursor.getString(cursor.getColumnIndex(SCENE))
                // Only the name is stored. The object returned by Scene.fromName supplies the id
                // passed to Recording below.
                val scene = Scene.fromName(sceneName)

                val remoteFilePath = cursor.getString(cursor.getColumnIndex(REMOTE_FILE_PATH))
                val lastModifiedEpochSeconds = cursor.getLong(cursor.getColumnIndex(LAST_MODIFIED_EPOCH_SECONDS))
                val durationMilliseconds = cursor.getLong(cursor.getColumnIndex(DURATION_MILLISECONDS))
                val fileLengthBytes = cursor.getLong(cursor.getColumnIndex(FILE_LENGTH_BYTES))
                val sceneId = scene.id
                val recordingFormatName = cursor.getString(cursor.getColumnIndex(RECORDING_FORMATS))
                val uuid = cursor.getString(cursor.getColumnIndex(LOCAL_ID))
                // UUID.fromString throws IllegalArgumentException on text that is not a UUID,
                // which aborts the whole query.
                val localId = UUID.fromString(uuid)

                // Arguments are positional and follow the constructor's order, not the order of
                // COLUMNS. Every recording rebuilt here gets true as its last argument.
                recordings.add(
                    Recording(
                        remoteFilePath,
                        lastModifiedEpochSeconds,
                        durationMilliseconds,
                        fileLengthBytes,
                        sceneName,
                        sceneId,
                        recordingFormatName,
                        localId,
                        true
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()

        return recordings
    }

    /**
     * The row is found by local id and every other column is overwritten. With no matching row
     * nothing is inserted, and listeners are still called.
     */
    override fun update(data: Recording) {
        val values = ContentValues()
        values.put(REMOTE_FILE_PATH, data.remoteFilePath)
        values.put(LAST_MODIFIED_EPOCH_SECONDS, data.lastModifiedEpochSeconds)
        values.put(SCENE, data.sceneName)
        values.put(RECORDING_FORMATS, data.recordingFormatName)
        values.put(DURATION_MILLISECONDS, data.durationMilliseconds)
        values.put(FILE_LENGTH_BYTES, data.fileLengthBytes)
        values.put(LOCAL_ID, data.localId.toString())

        writableDatabase.update(TABLE_NAME, values, "$LOCAL_ID = ?", arrayOf(data.localId.toString()))
        listeners.forEach { it() }
    }

    /**
     * Deletes every row whose local_id equals the UUID text and notifies listeners whether or not
     * any row matched.
     */
    override fun remove(id: UUID) {
        writableDatabase.delete(TABLE_NAME, "$LOCAL_ID='$id'", EMPTY)
        listeners.forEach { it() }
    }

    /**
     * A null where clause deletes all rows but keeps the table.
     */
    override fun removeAll() {
        writableDatabase.delete(TABLE_NAME, null, EMPTY)
        listeners.forEach { it() }
    }

    override fun addChangeListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    override fun removeChangeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

}
