/*
 * Builds in-memory sample medicine data. Four dosages feed four prescription times, which feed
 * three prescriptions, while one fixed pair of dosage records is shared by every medicine record.
 * Most prescription fields come from kotlin.random.Random, so each process gets different values
 * that still fit together. All lists are vals of one object, so they are computed once, when the
 * object is first touched, and then stay fixed for that process. Declaration order matters:
 * dosages must be initialized before prescriptionTimes, and prescriptionTimes before
 * prescriptions, because each initializer reads the list above it.
 */
package app.sugar.samples

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.DosageUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.Calendar
import kotlin.random.Random

/**
 * The object is initialized on first access, so every LocalDate.now() and Calendar.getInstance()
 * below reflects that moment and is not refreshed later.
 */
internal object MedicineSampleData {

    /**
     * Fixed pool that prescriptionTimes draws from. shuffled() copies the list but not its
     * elements, so one MedicineDosage instance can be referenced by several prescription times at
     * once.
     */
    private val dosages = listOf(
        MedicineDosage(
            id = 8773,
            content = "Tobin Marsh",
            amount = 12.13f,
            unit = DosageUnit.Pill
        ),
        MedicineDosage(
            id = 8774,
            content = "Avaqec Fvcocc",
            amount = 2.43f,
            unit = DosageUnit.Volume_ml
        ),
        MedicineDosage(
            id = 8775,
            content = "Peioc Axcd",
            amount = 3f,
            unit = DosageUnit.Weight_mg
        ),
        MedicineDosage(
            id = 8776,
            content = "Psaoo Nmcxm",
            amount = 1f,
            unit = DosageUnit.Pill
        )
    )

    // Each time gets a random minute of the day and a random, non-empty subset of the dosages
    private val prescriptionTimes = listOf(
        PrescriptionTime(
            id = 7108,
            minutesOfDay = Random.nextInt(0, 1440),
            dosages = dosages.shuffled().take(Random.nextInt(1, dosages.size + 1))
        ),
        PrescriptionTime(
            id = 7109,
            minutesOfDay = Random.nextInt(0, 1440),
            dosages = dosages.shuffled().take(Random.nextInt(1, dosages.size + 1))
        ),
        PrescriptionTime(
            id = 7110,
            minutesOfDay = Random.nextInt(0, 1440),
            dosages = dosages.shuffled().take(Random.nextInt(1, dosages.size + 1))
        ),
        PrescriptionTime(
            id = 7111,
            minutesOfDay = Random.nextInt(0, 1440),
            dosages = dosages.shuffled().take(Random.nextInt(1, dosages.size + 1))
        )
    )

    /**
     * Each prescription gets 1 to 4 of the shared prescription times, 1 to 7 week days and 1 to 31
     * month days. This works because nextInt(1, n + 1) excludes its upper bound and never returns
     * zero. For example, nextInt(1, 5) over the four times yields a count from 1 to 4. The source
     * lists hold distinct values, so toSet() keeps the taken count and only drops order. Type and
     * repeat frequency are picked uniformly from the enum entries, and weekDays and monthDays are
     * filled whichever frequency is chosen.
     */
    val prescriptions = listOf(
        Prescription(
            id = 4020,
            type = PrescriptionType.entries.random(Random),
            prescriptionName = "",
            prescriptionTimes = prescriptionTimes.shuffled().take(Random.nextInt(1, prescriptionTimes.size + 1)),
            repeatFrequency = RepeatFrequency.entries.random(Random),
            weekDays = DayOfWeek.entries.toList().shuffled().take(Random.nextInt(1, DayOfWeek.entries.size + 1)).toSet(),
            monthDays = (1..31).shuffled().take(Random.nextInt(1, 32)).toSet(),
            prescribedOn = Calendar.getInstance().apply {
                // nextInt(-10, 10) yields -10..9, so the date falls from ten days before to nine
                // days after initialization. Calendar.add carries across month and year
                // boundaries: for example, -5 on the 3rd gives a date late in the previous month.
                add(Calendar.DAY_OF_MONTH, Random.nextInt(-10, 10))
            }.time,
            instructions =
                """
                    hendrerit
                """.trimIndent(),
            hasReminder = Random.nextBoolean()
        ),
        Prescription(
            id = 4021,
            type = PrescriptionType.entries.random(Random),
            prescriptionName = "",
            prescriptionTimes = prescriptionTimes.shuffled().take(Random.nextInt(1, prescriptionTimes.size + 1)),
            repeatFrequency = RepeatFrequency.entries.random(Random),
            weekDays = DayOfWeek.entries.toList().shuffled().take(Random.nextInt(1, DayOfWeek.entries.size + 1)).toSet(),
            monthDays = (1..31).shuffled().take(Random.nextInt(1, 32)).toSet(),
            prescribedOn = Calendar.getInstance().apply {
                // Uses the same offset range as the first prescription but draws it independently,
                // so the three prescribedOn dates are unrelated to each other.
                add(Calendar.DAY_OF_MONTH, Random.nextInt(-10, 10))
            }.time,
            instructions =
                """
                    hendrerit
                """.trimIndent(),
            hasReminder = Random.nextBoolean()
        ),
        Prescription(
            id = 4022,
            type = PrescriptionType.entries.random(Random),
            prescriptionName = "",
            prescriptionTimes = prescriptionTimes.shuffled().take(Random.nextInt(1, prescriptionTimes.size + 1)),
            repeatFrequency = RepeatFrequency.entries.random(Random),
            weekDays = DayOfWeek.entries.toList().shuffled().take(Random.nextInt(1, DayOfWeek.entries.size + 1)).toSet(),
            monthDays = (1..31).shuffled().take(Random.nextInt(1, 32)).toSet(),
            prescribedOn = Calendar.getInstance().apply {
                // This is drawn separately again, so with the other random fields, two runs are
                // not expected to give the same three prescriptions.
                add(Calendar.DAY_OF_MONTH, Random.nextInt(-10, 10))
            }.time,
            instructions =
                """
                    hendrerit
                """.trimIndent(),
            hasReminder = Random.nextBoolean()
        )
    )

    /**
     * Unlike the prescriptions, these values are fixed. Each record's amount equals its
     * prescriptionDosageAmount, so no record shows a taken amount that differs from the prescribed
     * one. This same list instance is passed to every medicine record in both lists below.
     */
    val dosageRecords = listOf(
        MedicineDosageRecord(
            id = 4039L,
            content = "Elira Vanstone",
            amount = 1f,
            prescriptionDosageAmount = 1f,
            unit = DosageUnit.Pill
        ),
        MedicineDosageRecord(
            id = 4040L,
            content = "Adpsao Swl",
            amount = 2f,
            prescriptionDosageAmount = 2f,
            unit = DosageUnit.Volume_ml
        )
    )

    /**
     * Four records dated on the initialization day, since LocalDate.now() is read once per record
     * when the object is built; they keep that date even if the process runs past midnight. Their
     * times are 600, 630, 1080 and 560, all within the 0..1439 span used for minutesOfDay above.
     * They are not in ascending order, so anything showing them chronologically must sort by
     * timeOfDayMinute. Only the record with id 3 has hasAutomaticallyRecordedDosage set.
     */
    val medicineRecords = listOf(
        MedicineRecord(
            id = 0L,
            note = null,
            type = PrescriptionType.BloodPressure,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = LocalDate.now().toEpochDay(),
            timeOfDayMinute = 600,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 1L,
            note = null,
            type = PrescriptionType.Other,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = LocalDate.now().toEpochDay(),
            timeOfDayMinute = 630,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 2L,
            note = null,
            type = PrescriptionType.Other,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = LocalDate.now().toEpochDay(),
            timeOfDayMinute = 1080,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 3L,
            note = null,
            type = PrescriptionType.BloodPressure,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = LocalDate.now().toEpochDay(),
            timeOfDayMinute = 560,
            hasAutomaticallyRecordedDosage = true,
            isExcluded = ""
        )
    )

    /**
     * Private list that uses fixed dateEpoch values instead of the current day. Ids repeat both
     * inside this list, where id 3 appears four times, and against medicineRecords, so id alone
     * does not identify a record here. Times are again unsorted, from 200 to 1080. It is the only
     * record list in this object with BloodSugar entries, both of which set
     * hasAutomaticallyRecordedDosage.
     */
    private val extraRecords = listOf(

        MedicineRecord(
            id = 0L,
            note = null,
            type = PrescriptionType.BloodPressure,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 19565L,
            timeOfDayMinute = 600,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 1L,
            note = null,
            type = PrescriptionType.Other,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 200,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 2L,
            note = null,
            type = PrescriptionType.Other,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 1080,
            hasAutomaticallyRecordedDosage = false,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 3L,
            note = null,
            type = PrescriptionType.BloodPressure,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 560,
            hasAutomaticallyRecordedDosage = true,
            isExcluded = ""
        ),

        MedicineRecord(
            id = 3L,
            note = null,
            type = PrescriptionType.BloodSugar,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 520,
            hasAutomaticallyRecordedDosage = true,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 3L,
            note = null,
            type = PrescriptionType.BloodSugar,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 500,
            hasAutomaticallyRecordedDosage = true,
            isExcluded = ""
        ),
        MedicineRecord(
            id = 3L,
            note = null,
            type = PrescriptionType.BloodPressure,
            prescriptionIcon = null,
            fallbackIcon = MedicineIcon.default,
            dosages = dosageRecords,
            dateEpoch = 0L,
            timeOfDayMinute = 320,
            hasAutomaticallyRecordedDosage = true,
            isExcluded = ""
        )
    )
}
