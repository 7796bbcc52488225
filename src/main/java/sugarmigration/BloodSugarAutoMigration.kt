package sugarmigration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * BloodSugar.db schema 1 to 2: adds the nullable watchedAds column (the only column that version 2
 * allows to be NULL). Existing rows get NULL.
 */
class BloodSugarAutoMigration : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `BloodSugarRecord` ADD COLUMN `watchedAds` INTEGER DEFAULT NULL")
    }
}
