/*
 * Stores pairs of a local file name and a meeting id in one SQLite table and exposes them through
 * the Repository interface, keyed by file name. Each write method runs its SQL call and then
 * invokes every registered change listener. Reads go through the private query helper, which maps
 * cursor rows to SemblyAiMeeting objects. The table is created by onCreate the first time
 * readableDatabase or writableDatabase opens a database file that does not yet exist.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Meeting database.
 *
 * Local persistent store for a list of meetings.
 */
class MeetingDatabase(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION), Repository<SemblyAiMeeting, String> {

    /**
     * The set is backed by ConcurrentHashMap, so registering or removing a listener while a write
     * is notifying does not throw. A lambda instance registered twice is called once.
     */
    private val listeners: MutableSet<() -> Unit> =
        Collections.newSetFromMap(ConcurrentHashMap<() -> Unit, Boolean>())

    companion object {
        private const val DB_NAME = "sembly_meetings.sqlite"
        private const val DB_VERSION = 1
        private const val ANDROID_DEFAULT_ID = "_id"

        private const val TABLE_NAME = "SEMBLY_MEETINGS"
        private const val SEMBLY_AI_MEETING_ID = "sembly_ai_meeting_id"
        private const val FILE_NAME = "file_name"

        private val COLUMNS = arrayOf(
            ANDROID_DEFAULT_ID,
            FILE_NAME,
            SEMBLY_AI_MEETING_ID,
        )

        // The autoincrement _id column is never read back. Meetings are identified only by
        // file_name, which has no unique constraint.
        private const val CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    ANDROID_DEFAULT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    FILE_NAME + " TEXT NOT NULL, " +
                    SEMBLY_AI_MEETING_ID + " TEXT NOT NULL" +
                    ");"

        private val EMPTY = arrayOf<String>()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    /**
     * Nothing checks for an existing row with the same file name, so repeated adds store duplicate
     * rows. Listeners run after the insert call whatever its result.
     */
    override fun add(data: SemblyAiMeeting) {
        val values = ContentValues()
        values.put(FILE_NAME, data.fileName)
        values.put(SEMBLY_AI_MEETING_ID, data.meetingId)

        writableDatabase.insert(TABLE_NAME, null, values)
        listeners.forEach { it() }
    }

    override fun getAll(): List<SemblyAiMeeting> = query(COLUMNS, null, EMPTY, null, null, null)

    /**
     * The file name is bound as an argument. With duplicate rows the first one the cursor yields
     * is returned, and no match gives null.
     */
    override fun get(fileName: String): SemblyAiMeeting? =
        query(COLUMNS, "$FILE_NAME = ?", arrayOf(fileName), null, null, null).firstOrNull()

    /**
     * Reads columns by name rather than position. No matching rows give an empty list, and the
     * cursor is closed before returning.
     */
    private fun query(columns: Array<String>, selection: String?, selectionArgs: Array<String>?, groupBy: String?, having: String?, orderBy: String?): List<SemblyAiMeeting> {
        val cursor: Cursor = readableDatabase.query(TABLE_NAME,
            columns,
            selection,
            selectionArgs,
            groupBy,
            having,
            orderBy,
        )

        val meetings = mutableListOf<SemblyAiMeeting>()
        if (cursor.moveToFirst()) {
            do {
                val fileName = cursor.getString(cursor.getColumnIndex(FILE_NAME))
                val meetingId = cursor.getString(cursor.getColumnIndex(SEMBLY_AI_MEETING_ID))

                meetings.add(SemblyAiMeeting(fileName, meetingId))
            } while (cursor.moveToNext())
        }
        cursor.close()

        return meetings
    }

    /**
     * Rows are matched by the object's own file name, so only the meeting id can actually change.
     * With no match nothing is inserted, and listeners still run.
     */
    override fun update(data: SemblyAiMeeting) {
        val values = ContentValues()
        values.put(FILE_NAME, data.fileName)
        values.put(SEMBLY_AI_MEETING_ID, data.meetingId)

        writableDatabase.update(TABLE_NAME, values, "$FILE_NAME = ?", arrayOf(data.fileName))
        listeners.forEach { it() }
    }

    override fun remove(fileName: String) {
        writableDatabase.delete(TABLE_NAME, "$FILE_NAME = ?", arrayOf(fileName))
        listeners.forEach { it() }
    }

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
