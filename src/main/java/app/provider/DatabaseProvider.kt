/*
 * Builds the app's seven Room databases, one function per store, each returning a new handle. All
 * seven chains call fallbackToDestructiveMigration, so when a schema version changes and no
 * migration is registered, Room drops and recreates the tables and the stored rows are lost. Only
 * the medicine info store starts from a bundled asset file; the other six start empty. Every
 * function needs only a Context and has no order or shared state between calls.
 */
package app.provider

import android.content.Context
import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure.BloodPressureDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar.BloodSugarDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan.SelveVanDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate.HeartRateDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.MedicineDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicineinfo.MedicineInfoDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder.ReminderDatabase
import androidx.room.Room

/**
 * This object keeps no instance, so every call runs the Room.databaseBuilder chain again and callers decide how
 * many instances exist.
 */
object DatabaseProvider {
    /**
     * Each provider passes its own class and name string to Room.databaseBuilder; renaming a string makes it
     * point at a different name.
     */
    fun provideReminderDatabase(context: Context): ReminderDatabase =
        Room.databaseBuilder(context, ReminderDatabase::class.java, "Reminder.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Medicine.db is a separate file from MedicineInfoV2.db, so clearing one store through a
     * destructive migration leaves the other untouched.
     */
    fun provideMedicineDatabase(context: Context): MedicineDatabase =
        Room.databaseBuilder(context, MedicineDatabase::class.java, "Medicine.db")
            .fallbackToDestructiveMigration()
            .build()

    // Prepopulated from the bundled asset database
    fun provideMedicineInfoDatabase(context: Context): MedicineInfoDatabase =
        Room.databaseBuilder(
            context,
            MedicineInfoDatabase::class.java,
            "MedicineInfoV2.db",
        )
            .createFromAsset("databases/medicine_info_v2.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Same chain as the other plain stores: no asset and no migrations, so a version bump empties
     * SelveVan.db.
     */
    fun provideSelveVanDatabase(context: Context): SelveVanDatabase =
        Room.databaseBuilder(
            context,
            SelveVanDatabase::class.java,
            "SelveVan.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Blood sugar rows live in their own file, so a schema change here wipes only this store's
     * data.
     */
    fun provideBloodSugarDatabase(context: Context): BloodSugarDatabase =
        Room.databaseBuilder(context, BloodSugarDatabase::class.java, "BloodSugar.db")
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Unlike the others, this file name has no .db suffix, so Room creates a file named exactly
     * BloodPressureDatabase; changing the string would leave existing readings in the old file.
     */
    fun provideBloodPressureDatabase(context: Context): BloodPressureDatabase =
        Room.databaseBuilder(
            context,
            BloodPressureDatabase::class.java,
            "BloodPressureDatabase",
        )
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Heart rate data sits in its own HeartRate.db file, built the same way as the other plain
     * stores.
     */
    fun provideHeartRateDatabase(context: Context): HeartRateDatabase =
        Room.databaseBuilder(context, HeartRateDatabase::class.java, "HeartRate.db")
            .fallbackToDestructiveMigration()
            .build()
}
