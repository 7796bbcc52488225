package app.provider

import android.content.Context
import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodpressure.BloodPressureDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.bloodsugar.BloodSugarDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.selvevan.SelveVanDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.heartrate.HeartRateDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicine.MedicineDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.medicineinfo.MedicineInfoDatabase
import com.pritevik.bloodpressure.bloodsugartracking.data.database.reminder.ReminderDatabase
import app.transaction.o_2

/**
 * This object keeps no instance, so every call runs the o_2.a chain again and callers decide how
 * many instances exist.
 */
object DatabaseProvider {
    /**
     * Each provider passes its own class and name string to o_2.a; renaming a string makes it
     * point at a different name.
     */
    fun provideReminderDatabase(context: Context): ReminderDatabase =
        o_2.a(context, ReminderDatabase::class.java, "Reminder.db")
            .f()
            .d()

    fun provideMedicineDatabase(context: Context): MedicineDatabase =
        o_2.a(context, MedicineDatabase::class.java, "Medicine.db")
            .f()
            .d()

    // Prepopulated from the bundled asset database
    fun provideMedicineInfoDatabase(context: Context): MedicineInfoDatabase =
        o_2.a(
            context,
            MedicineInfoDatabase::class.java,
            "MedicineInfoV2.db",
        )
            .e("databases/medicine_info_v2.db")
            .f()
            .d()

    fun provideSelveVanDatabase(context: Context): SelveVanDatabase =
        o_2.a(
            context,
            SelveVanDatabase::class.java,
            "SelveVan.db",
        )
            .f()
            .d()

    fun provideBloodSugarDatabase(context: Context): BloodSugarDatabase =
        o_2.a(context, BloodSugarDatabase::class.java, "BloodSugar.db")
            .f()
            .d()

    /**
     * This name has no .db suffix, unlike the others, and must stay exactly as written to keep
     * referring to the same name.
     */
    fun provideBloodPressureDatabase(context: Context): BloodPressureDatabase =
        o_2.a(
            context,
            BloodPressureDatabase::class.java,
            "BloodPressureDatabase",
        )
            .f()
            .d()

    fun provideHeartRateDatabase(context: Context): HeartRateDatabase =
        o_2.a(context, HeartRateDatabase::class.java, "HeartRate.db")
            .f()
            .d()
}
