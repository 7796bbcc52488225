/*
 * Builds the medicine schedule for one day and publishes it to the UI as three read-only state
 * flows: overdue, upcoming and taken. loadDay fetches prescriptions and the day's stored records,
 * and generateRecords merges them into one list. loadDay then sorts each record into one of the
 * three buckets, groups each bucket by timeOfDay and replaces the matching flow. The init block
 * loads the current day, so the flows hold today's schedule without any call from the UI.
 * updateDosageRecord and saveHistories only write to the repository and do not reload the flows.
 */
package medicine.ui

import android.util.Log
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.minuteOfDay
import app.datetime.startOfDay
import app.datetime.toEpochDay
import app.util.RepeatUtils
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository
import timing.TimingConverter
import collections.toTimingList
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date

class MedicineViewModel(
    private val medicineRepository: MedicineRepository,
    private val prescriptionRepository: PrescriptionRepository
) : ViewModel() {
    private val selectedDay = mutableLongStateOf(LocalDate.now().toEpochDay())

    /**
     * Each entry pairs a timeOfDay with the records due at that time. The flow starts empty until
     * the first loadDay finishes.
     */
    private val overdueMedicines = MutableStateFlow(TimingConverter.empty<Pair<Int, ImmutableList<MedicineRecord>>>())
    val overdueMedicinesFlow = overdueMedicines.asStateFlow()

    private val upcomingMedicines = MutableStateFlow(TimingConverter.empty<Pair<Int, ImmutableList<MedicineRecord>>>())
    val upcomingMedicinesFlow = upcomingMedicines.asStateFlow()

    private val takenMedicines = MutableStateFlow(TimingConverter.empty<Pair<Int, ImmutableList<MedicineRecord>>>())
    val takenMedicinesFlow = takenMedicines.asStateFlow()

    init {
        // Runs once when the view model is created, so observers get today's schedule without
        // asking for it.
        loadDay(LocalDate.now().toEpochDay().toInt())
    }

    // Planned doses without a record yet, followed by the stored records of prescriptions still in effect on that day.
    private fun generateRecords(
        day: Long,
        medicineRecords: List<MedicineRecord>,
        prescriptions: List<Prescription>
    ): List<MedicineRecord> {
        val results = mutableListOf<MedicineRecord>()

        for (prescription in prescriptions) {
            // A prescription applies if it is active or the day falls between its start date and
            // the day before inactivation. For example, if inactivation is on day 100, the last
            // day that counts is 99.
            if (prescription.active || RepeatUtils.isWithinRange(
                    day,
                    prescription.startDate.toEpochDay(),
                    prescription.inactivationDate?.toEpochDay()
                        ?.minus(1)
                )
            ) {
                for (prescriptionTime in prescription.prescriptionTimes) {
                    // Records are matched only by prescriptionTimeId. A time that already has a
                    // stored record for this day is skipped here, so the stored record, with its
                    // taken state, is used instead of a fresh one.
                    val recordedTimes =
                        medicineRecords.mapNotNull { it.prescriptionTimeId }

                    if (!recordedTimes.contains(prescriptionTime.id)) {
                        // A generated record has id 0 and taken set to false. Its dosages are
                        // copied from the prescription time.
                        results.add(
                            MedicineRecord(
                                0L,
                                prescriptionId = prescription.id,
                                prescriptionTimeId = prescriptionTime.id,
                                type = prescription.type,
                                typeAlternativeName = prescription.typeAlternativeName,
                                icon = prescription.icon,
                                dosages = prescriptionTime.dosages.map {
                                    MedicineDosageRecord.createFromMedicineDosage(
                                        it
                                    )
                                },
                                epochDay = day,
                                timeOfDay = prescriptionTime.timeOfDay,
                                taken = false,
                                note = prescription.note
                            )
                        )
                    }
                }
            }
        }

        // Collects the ids of inactive prescriptions when the day is outside both the
        // start-to-inactivation range and the start-to-endDate range. Stored records of these
        // prescriptions are hidden below.
        val inactivePrescriptions = prescriptions.filter {
            !it.active && !RepeatUtils.isWithinRange(
                day,
                it.startDate.toEpochDay(),
                it.inactivationDate?.toEpochDay()?.minus(1)
            ) && !RepeatUtils.isWithinRange(
                day,
                it.startDate.toEpochDay(),
                it.endDate?.toEpochDay()
            )
        }.map { it.id }

        // Deleted records and records of the prescriptions collected above are left out. Every
        // other stored record is added after the generated ones.
        results.addAll(medicineRecords.filter {
            !it.deleted && !inactivePrescriptions.contains(
                it.prescriptionId
            )
        })

        return results
    }

    fun loadDay(epochDay: Int) {
        // The clock is read once, before the coroutine starts, so all records are compared against
        // the same moment.
        val now = LocalDateTime.now()
        val overdue = mutableListOf<MedicineRecord>()
        val upcoming = mutableListOf<MedicineRecord>()
        val taken = mutableListOf<MedicineRecord>()

        viewModelScope.launch(Dispatchers.Default) {
            // Prescriptions are fetched relative to the start of the current date, while records
            // are fetched for the requested epochDay.
            val prescriptions =
                prescriptionRepository.getUpcomingPrescriptions(Date().startOfDay())
            val medicineRecords = medicineRepository.getRecordsForDay(epochDay.toLong())
            val histories = generateRecords(epochDay.toLong(), medicineRecords, prescriptions)
                .toTimingList()

            Log.d("DEVLOG", "getAll - prescriptions: ${prescriptions.size}")
            Log.d("DEVLOG", "getAll - medicineRecords: ${medicineRecords.size}")
            Log.d("DEVLOG", "getAll - histories: ${histories.size}")

            // The order of the checks matters. A taken record goes to taken whatever its date. An
            // untaken record from an earlier day is overdue. A record for today is overdue once
            // its timeOfDay is below now.minuteOfDay(): a dose at 480 is overdue when that value
            // is 570. Records on future days all go to upcoming.
            histories.forEach {
                when {
                    it.taken -> taken.add(it)
                    it.epochDay < now.toLocalDate().toEpochDay() -> overdue.add(it)
                    it.epochDay == now.toLocalDate().toEpochDay() && it.timeOfDay < now.minuteOfDay() -> overdue.add(
                        it
                    )

                    else -> upcoming.add(it)
                }
            }

            // Groups are sorted by ascending timeOfDay before being handed to toTimingList.
            overdueMedicines.value = (overdue.groupBy { it.timeOfDay }.map { dayToRecords ->
                dayToRecords.key to dayToRecords.value.toTimingList()
            }.sortedBy { it.first }).toTimingList()

            // Uses the same grouping and sorting as overdue, so upcoming entries also come in
            // ascending timeOfDay order.
            upcomingMedicines.value = (upcoming.groupBy { it.timeOfDay }.map { dayToRecords ->
                dayToRecords.key to dayToRecords.value.toTimingList()
            }.sortedBy { it.first }).toTimingList()

            takenMedicines.value = (taken.groupBy { it.timeOfDay }.map { dayToRecords ->
                dayToRecords.key to dayToRecords.value.toTimingList()
            }.sortedBy { it.first }).toTimingList()
        }
    }

    /**
     * Writes the taken state of one dosage in the background. The displayed lists change only
     * after the next loadDay.
     */
    fun updateDosageRecord(
        medicineRecord: MedicineRecord,
        medicineDosageRecord: MedicineDosageRecord,
        taken: Boolean
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            medicineRepository.saveDosage(medicineRecord, medicineDosageRecord, taken)
        }
    }

    /**
     * Sets every given record to the same taken state in one repository call.
     */
    fun saveHistories(histories: List<MedicineRecord>, taken: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            medicineRepository.updateRecordsStatus(histories, taken)
        }
    }
}
