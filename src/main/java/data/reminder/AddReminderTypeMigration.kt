package data.reminder

import app.db.migration.DatabaseMigration
import app.db.sqlite.DatabaseConnection
import app.db.sqlite.execute

class AddReminderTypeMigration : DatabaseMigration(
    startVersion = 1,
    endVersion = 2
) {
    override fun migrate(connection: DatabaseConnection) {
        // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 'Other'.
        connection.execute("ALTER TABLE `reminder` ADD COLUMN `type` TEXT NOT NULL DEFAULT 'Other'")
    }
}
