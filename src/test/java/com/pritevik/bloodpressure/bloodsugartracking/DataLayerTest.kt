/*
 * Runs the app's data layer through the same provider functions the program uses, on Robolectric's
 * per-test application. The first test writes a version-1 blood-pressure database by hand with
 * plain SQLite and expects the provider to open and migrate it with its rows intact. Two further
 * tests go through repositories to check range queries and how prescriptions round-trip. The last
 * one writes a setting through the Hilt-provided repository, then decodes the preferences file on
 * disk itself.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.database.sqlite.SQLiteDatabase
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.provider.DatabaseProvider
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureTag
import dagger.hilt.EntryPoints
import di.AppEntryPoint
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import medicine.repository.PrescriptionRepository
import medicine.repository.BloodPressureRepository
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/** The Room databases, their migrations and queries, and the settings store, as the program makes them. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun bloodPressureDatabaseOfVersion1IsMigratedWithItsReadings() {
        // The databases directory may not exist before any database has been opened, so it is
        // created first to let openOrCreateDatabase succeed.
        val file = app.getDatabasePath("BloodPressureDatabase").apply { parentFile?.mkdirs() }
        // A raw SQLite file with no Room metadata; `use` closes it so that Room can open the same
        // file afterwards.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE `table_blood_pressure` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`systolic` INTEGER NOT NULL, `diastolic` INTEGER NOT NULL, `pulse` INTEGER NOT NULL, " +
                    "`tags` TEXT NOT NULL, `createAt` INTEGER NOT NULL)"
            )
            // Tags are stored as JSON-array text; the assertion below expects `["Rest"]` to come
            // back as BloodPressureTag.Rest, and the creation time as 1000 ms after the epoch.
            db.execSQL("INSERT INTO table_blood_pressure VALUES (1, 135, 85, 70, '[\"Rest\"]', 1000)")
            // This sets SQLite's user_version, which Room reads to decide which migrations to run,
            // starting from version 1.
            db.version = 1
        }

        val repository = BloodPressureRepository(DatabaseProvider.provideBloodPressureDatabase(app))
        val readings = runBlocking { repository.getAllPressures() }

        assertEquals(listOf(135 to 85), readings.map { it.systolic to it.diastolic })
        assertEquals(listOf(BloodPressureTag.Rest), readings.single().tags)
    }

    @Test
    fun pressuresBetweenKeepTheRangeEndsAndComeNewestFirst() = runBlocking {
        val repository = BloodPressureRepository(DatabaseProvider.provideBloodPressureDatabase(app))
        // Times 999 and 2001 lie just outside the range 1000..2000, while 1000 and 2000 lie on its
        // ends. The systolic values (199, 100, 100, 100, 101) are never asserted.
        listOf(999L, 1000L, 1500L, 2000L, 2001L).forEach {
            repository.insert(BloodPressure(systolic = 100 + (it % 100).toInt(), createAt = Date(it)))
        }

        // Expected to include both ends and to sort by creation time descending, giving 2000,
        // 1500, 1000.
        val between = repository.getPressuresBetween(1000L, 2000L)

        assertEquals(listOf(2000L, 1500L, 1000L), between.map { it.createAt.time })
    }

    @Test
    fun aPrescriptionComesBackWithItsTimesAndTheirDosages() = runBlocking {
        val repository = PrescriptionRepository(DatabaseProvider.provideMedicineDatabase(app))
        // Times of day are in minutes: 480 is 08:00 and 1260 is 21:00. A dosage built without an
        // amount comes back as 1f, as the assertion below expects.
        val saved = repository.savePrescription(
            Prescription(
                frequency = RepeatFrequency.Everyday,
                prescriptionTimes = listOf(
                    PrescriptionTime(0, 480, listOf(MedicineDosage(0, "Metformin", 2f), MedicineDosage(0, "Aspirin"))),
                    PrescriptionTime(0, 1260, listOf(MedicineDosage(0, "Metformin"))),
                ),
            )
        )

        // first() takes the flow's current emission, and single() requires exactly one stored
        // prescription.
        val read = repository.observePrescriptions().first().single()
        assertTrue(saved)
        // The times are sorted before the comparison because their stored order is not what is
        // under test. The dosages within each time are compared in saved order.
        assertEquals(
            listOf(480 to listOf("Metformin" to 2f, "Aspirin" to 1f), 1260 to listOf("Metformin" to 1f)),
            read.prescriptionTimes.sortedBy { it.timeOfDay }
                .map { time -> time.timeOfDay to time.dosages.map { it.name to it.amount } }
        )
    }

    @Test
    fun aSettingIsWrittenToTheStoreTheNextStartReads() {
        // The settings repository is taken from the Hilt graph, so the test uses the same instance
        // as the app.
        val settings = EntryPoints.get(app, AppEntryPoint::class.java).settingRepository()
        settings.setOnboarded(true)

        // The file is decoded directly with DataStore's PreferencesSerializer, the way a fresh
        // start would read it, rather than through the in-memory store. The read happens straight
        // after setOnboarded returns, with no waiting.
        val stored = File(app.filesDir, "datastore/settings.preferences_pb").source().buffer()
            .use { runBlocking { PreferencesSerializer.readFrom(it) } }
        // A missing key reads as null, so comparing with true also fails when nothing was written.
        assertTrue(stored[booleanPreferencesKey("onboarded")] == true)
    }
}
