/*
 * Finds the earliest pending medicine dose from today through nine days ahead. It reads
 * prescriptions and stored records once from the repositories' flows and drops records of inactive
 * prescriptions. It then walks the days in order, building each day's schedule from active
 * prescriptions, with stored records overriding matching slots. The first day with any untaken,
 * undeleted, unskipped dose wins, and only the doses at its earliest time are returned; null means
 * none were found.
 */
package app.pdf

import app.datetime.minuteOfDay
import app.datetime.toDate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineRecordsAtTime
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import kotlinx.coroutines.flow.first
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import java.time.LocalDate
import java.time.LocalDateTime

class MedicineScheduler(
    private val prescriptionRepository: PrescriptionRepository,
    private val medicineRepository: MedicineRepository
) {
    suspend fun getNextRecordsAtTime(): MedicineRecordsAtTime? {
        val today = LocalDate.now()
        val currentEpochDay = today.toEpochDay()
        val currentTimeOfDay = LocalDateTime.now().minuteOfDay()
        val currentDate = today.atStartOfDay().toDate()

        // get prescriptions and records
        val prescriptions = prescriptionRepository.observeRecordsForDate(currentDate).first()
        val records = medicineRepository.observeRecordsForPeriod(
            currentEpochDay,
            currentTimeOfDay,
        ).first()


        // Records linked to an inactive prescription are removed; all others are kept, including
        // any whose prescriptionId matches no loaded prescription.
        val (active, inactive) = prescriptions.partition { it.active }
        val inactivePrescriptionsId = inactive.map { it.id }
        val records2 =
            records.filter { !inactivePrescriptionsId.contains(it.prescriptionId) }

        // Offsets run from 0 to 9, so at most ten days are searched.
        for (i in 0..9) {
            // look at today and the following days until pending records are found
            val epochDay = currentEpochDay + i

            val medicineRecords = active
                .filter { it.isEpochDayMatch(epochDay) }
                .map {
                    val records22 =
                        it.prescriptionTimes.map { record ->
                            MedicineRecord.createFromPrescription(
                                it,
                                record,
                                epochDay,
                            )
                        }.toMutableList()
                    // The day's stored records are gathered again for each matching prescription,
                    // so the same extras can be appended several times; distinct() below removes
                    // repeats that are equal. A day that no active prescription matches never sees
                    // its stored records.
                    val medicineRecordAddedByOurself =
                        records2.filter { medicineRecord -> medicineRecord.epochDay == epochDay }
                            .toMutableList()

                    // first replace addedByUser row to priscription row
                    for (i in 0 until records22.size) {
                        // A stored record replaces the generated one with the same
                        // prescriptionTimeId and is removed, so it is not appended again.
                        val med =
                            medicineRecordAddedByOurself.firstOrNull { medicineRecord -> medicineRecord.prescriptionTimeId == records22[i].prescriptionTimeId }
                        if (med != null) {
                            records22[i] = med
                            medicineRecordAddedByOurself.remove(med)
                        }
                    }
                    // then add new ones addedByUser
                    records22.addAll(medicineRecordAddedByOurself)
                    // Here i is the day offset again, because the slot loop's i is out of scope.
                    // Today keeps only times after the current minute; for example, at minute 600
                    // a dose at 540 is skipped and one at 720 is kept.
                    if (i == 0) {
                        records22.filter { medicineRecord -> medicineRecord.timeOfDay > currentTimeOfDay }
                            .toMutableList()
                    } else {
                        records22
                    }.filter { medicineRecord ->
                        val dosages = medicineRecord.dosages
                        // A record is pending when it is not taken, not deleted and has at least
                        // one unskipped dosage, so an empty dosages list fails.
                        !medicineRecord.taken && !medicineRecord.deleted && dosages.any { dosage -> !dosage.skip }
                    }
                }
                .flatten()
                .distinct()

            if (medicineRecords.isNotEmpty()) {
                // Returns the day, its earliest time and every pending record at that time; for
                // example, doses at 480, 480 and 540 give time 480 with two records.
                return MedicineRecordsAtTime(
                    epochDay,
                    medicineRecords.minOf { it.timeOfDay },
                    medicineRecords.groupBy { it.timeOfDay }.minBy { it.key }.value
                )
            }
        }
        return null
    }
}
