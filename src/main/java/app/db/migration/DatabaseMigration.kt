/*
 * Base for schema migrations from startVersion to endVersion with two entry points.
 * migrate(connection) unwraps a SupportSQLiteConnection and calls migrate(db). Either path throws
 * NotImplementedError unless a subclass overrides it, so a subclass must override at least one.
 */
package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection

abstract class DatabaseMigration(@JvmField public val startVersion: Int, @JvmField public val endVersion: Int) {
    public open fun migrate(connection: SQLiteConnection) {
        if (connection is SupportSQLiteConnection) {
            migrate(connection.db)
        } else {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function."
            )
        }
    }

    public open fun migrate(db: SupportSQLiteDatabase) {
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
