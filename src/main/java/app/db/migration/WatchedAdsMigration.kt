/*
 * Moves the schema from version 1 to 2 by adding a nullable watchedAds integer column, so existing
 * rows read NULL.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class WatchedAdsMigration : Migration(1, 2) {
	override fun migrate(connection: SQLiteConnection) {
		connection.execSQL(
			"ALTER TABLE `table_blood_pressure` " +
				"ADD COLUMN `watchedAds` INTEGER DEFAULT NULL"
		)
	}
}
