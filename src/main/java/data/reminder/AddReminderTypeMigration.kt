/*
 * Room migration from schema version 1 to 2 that adds a required reminder type column, filling
 * existing rows with 'Other'.
 */
package data.reminder

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AddReminderTypeMigration : Migration(
    startVersion = 1,
    endVersion = 2
) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `reminder` ADD COLUMN `type` TEXT NOT NULL DEFAULT 'Other'")
    }
}
