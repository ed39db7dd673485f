/*
 * Keeps one SQLite helper for the content database. The helper creates the tables from the schema
 * asset the first time the file is opened. database hands out the writable connection, and both
 * query methods map every cursor row into a list. installShippedContent empties every table except
 * the kept ones, replays the data asset's statements, and then emits on the shared flow.
 */
package pl.norririo.framework.treespot_database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * The guide's content database (assets content/schema.sql, filled from content/data.sql).
 * observeDatabaseUpdate emits true each time new content has been installed.
 */
object TreespotDatabaseManager {

    private const val DATABASE_NAME = "guide.db"
    private const val SCHEMA = "content/schema.sql"
    private const val DATA = "content/data.sql"
    private val KEPT_TABLES = setOf("favourite")

    /**
     * Has no replay, so only collectors that are already subscribed see an install. The spare
     * buffer lets tryEmit succeed without suspending.
     */
    private val updates = MutableSharedFlow<Boolean>(extraBufferCapacity = 16)
    val observeDatabaseUpdate: Flow<Boolean> get() = updates

    private var helper: Helper? = null

    val database: SQLiteDatabase
        @Synchronized get() {
            val context = DatabaseApplication.application
            // Makes a new helper when the application instance has changed. The getter is
            // synchronized, so two threads cannot create two helpers at once.
            val current = helper?.takeIf { it.context === context } ?: Helper(context).also { helper = it }
            return current.writableDatabase
        }

    /**
     * Moves the cursor to each row before mapRow, so mapRow should only read the current row.
     */
    fun <T> query(rawSql: RawSql, mapRow: (Cursor) -> T): List<T> =
        database.rawQuery(rawSql.sql, rawSql.stringArgs).use { cursor ->
            List(cursor.count) { cursor.moveToPosition(it); mapRow(cursor) }
        }

    /**
     * The vararg arguments go into a RawSql and are bound through its stringArgs.
     */
    fun <T> query(sql: String, vararg args: Any, mapRow: (Cursor) -> T): List<T> =
        query(RawSql(sql, args.toList()), mapRow)

    /**
     * Replaces all content with the shipped data in one transaction (favourites stay), then
     * tells the observers.
     */
    fun installShippedContent(context: Context) {
        val statements = readStatements(context, DATA)
        val db = database
        db.beginTransaction()
        try {
            // Runs inside the transaction, so if any statement fails the old content stays in
            // place.
            contentTables(db).forEach { db.delete(it, null, null) }
            statements.forEach(db::execSQL)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Reached only after a successful commit; a failure throws before the emit.
        updates.tryEmit(true)
    }

    private fun contentTables(db: SQLiteDatabase) =
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name NOT LIKE 'android%'", null)
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
            .filter { it !in KEPT_TABLES }

    /**
     * Drops whole lines that start with "--" and splits wherever a ";" ends a line: "A;\nB;" gives
     * "A" and "B".
     */
    private fun readStatements(context: Context, asset: String): List<String> =
        context.assets.open(asset).bufferedReader().use { it.readLines() }
            .filterNot { it.trimStart().startsWith("--") }
            .joinToString("\n")
            .split(Regex(";\\s*(\n|$)"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    private class Helper(val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
        /**
         * Runs only when the database file does not exist yet.
         */
        override fun onCreate(db: SQLiteDatabase) = readStatements(context, SCHEMA).forEach(db::execSQL)

        /**
         * The version is fixed at 1, so this upgrade step does nothing.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }
}
