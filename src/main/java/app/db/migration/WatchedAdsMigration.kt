package app.db.migration

import app.sqlite.driver.SQLiteConnection
import app.sqlite.driver.execSQL

/**
 * Schema 1 to 2. Existing rows get NULL in watchedAds.
 */
class WatchedAdsMigration : DatabaseMigration(1, 2) {
	override fun migrate(connection: SQLiteConnection) {
		connection.execSQL(
			"ALTER TABLE `table_blood_pressure` " +
				"ADD COLUMN `watchedAds` INTEGER DEFAULT NULL"
		)
	}
}
