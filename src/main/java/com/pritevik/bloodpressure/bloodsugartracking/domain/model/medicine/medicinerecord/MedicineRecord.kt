/*
 * A MedicineRecord is one scheduled dose event on an epoch day at a minute of that day, holding
 * its dosage records and a taken flag. createFromPrescription builds a record from a prescription
 * and one of its times. The companion list extensions turn record lists into counts, each adding
 * one per dosage entry: coming, missed, done, overall and per-type totals, plus a lookup for the
 * latest record. The coming and missed counts read the current clock on every call, so their
 * result depends on when they run. filterMedicineRecords narrows a mixed list to one day's records
 * before such counts are taken.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord

import app.datetime.DateTimeFormats
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import java.time.LocalDateTime
import java.util.Date

data class MedicineRecord (
    val id: Long,
    val prescriptionId: Long? = null,
    val prescriptionTimeId: Long? = null,
    val type: PrescriptionType,
    val typeAlternativeName: String? = null,
    val icon: MedicineIcon = MedicineIcon.default,
    val dosages: List<MedicineDosageRecord> = emptyList(),
    val epochDay: Long,

    /**
     * The schedule time will be today's minutes
     */
    val timeOfDay: Int,

    val taken: Boolean = false,
    val note: String = "",
    val modifyTime: Date? = Date(),
    val deleted: Boolean = false,
){
    /**
     * Compares the day first and looks at the minute only when the days are equal. For example,
     * with a record on epochDay 19000 at timeOfDay 540, an input on day 19000 at minute 510 gives
     * true, at minute 540 gives false (the comparison is strict), and any input on day 18999 gives
     * true whatever its time.
     */
    fun isBeforeRecordTime(inputDateTime: LocalDateTime): Boolean {
        val epochDay = inputDateTime.toLocalDate().toEpochDay()

        if (epochDay < this.epochDay) {
            return true
        } else if (epochDay > this.epochDay) {
            return false
        }

        val minuteOfDay = DateTimeFormats.minuteOfDay(inputDateTime)

        return minuteOfDay < this.timeOfDay
    }

    companion object {
        /**
         * Copies type, alternative name, icon and note from the prescription, and timeOfDay and
         * converted dosages from the time. It sets id to 0 and modifyTime to null, instead of the
         * constructor's default of the current Date.
         */
        fun createFromPrescription(
            prescription: Prescription,
            prescriptionTime: PrescriptionTime,
            epochDay: Long
        ): MedicineRecord {
            return MedicineRecord(
                prescriptionId = prescription.id,
                prescriptionTimeId = prescriptionTime.id,
                type = prescription.type,
                typeAlternativeName = prescription.typeAlternativeName,
                icon = prescription.icon,
                dosages = prescriptionTime.dosages.map {
                    MedicineDosageRecord.createFromMedicineDosage(it)
                },
                epochDay = epochDay,
                timeOfDay = prescriptionTime.timeOfDay,
                note = prescription.note,
                modifyTime = null,

                id = 0
            )
        }

        /**
         * Counts the dosages of untaken records dated today whose timeOfDay is strictly after the
         * current minute; untaken records on later days are not counted. Example: today two
         * untaken records at 600 and 900 with 2 and 1 dosages, now at minute 700, gives 1. An
         * empty list, or one with no untaken records, gives 0.
         */
        fun List<MedicineRecord>.getTotalComingDosage(): Int {
            return this.let {
                if (it.isEmpty()) {
                    0
                } else {
                    val now = LocalDateTime.now()
                    it.filter { isNotTaken ->
                        !isNotTaken.taken
                    }.let { records ->
                        if (records.isNotEmpty()) {
                            var comingCount = 0
                            records.filter { today ->
                                today.epochDay == now.toLocalDate().toEpochDay()
                            }.forEach { record ->
                                if (record.timeOfDay > DateTimeFormats.minuteOfDay(now)) {
                                    record.dosages.forEach {
                                        comingCount++
                                    }
                                }
                            }

                            comingCount
                        } else {
                            0
                        }
                    }
                }
            }
        }

        /**
         * For untaken records, every dosage counts when the record is on an earlier day or is
         * today at a minute already past. For taken records, only dosages marked skip count.
         * Example: a taken record with 3 dosages, one skipped, plus an untaken record from
         * yesterday with 2 dosages, gives 3. An untaken record today at exactly the current minute
         * counts neither here nor in getTotalComingDosage.
         */
        fun List<MedicineRecord>.getTotalMissedDosage(): Int {
            return this.let {
                if (it.isEmpty()) {
                    0
                } else {
                    val now = LocalDateTime.now()
                    var missedCount = 0

                    it.forEach { record ->
                        if (!record.taken) {
                            if (
                                record.epochDay == DateTimeFormats.todayEpochDay() &&
                                record.timeOfDay < DateTimeFormats.minuteOfDay(now)
                            ) {
                                record.dosages.forEach {
                                    missedCount++
                                }
                            } else if (record.epochDay < DateTimeFormats.todayEpochDay()) {
                                record.dosages.forEach {
                                    missedCount++
                                }
                            }
                        } else {
                            record.dosages.forEach {
                                if (it.skip) {
                                    missedCount++
                                }
                            }
                        }
                    }

                    missedCount
                }
            }
        }

        /**
         * Counts the non-skipped dosages of taken records, so each dosage of a taken record falls
         * into exactly one of this count or the skip part of getTotalMissedDosage.
         */
        fun List<MedicineRecord>.getTotalDoneDosage(): Int {
            return this.let { records ->
                if (records.isEmpty()) {
                    0
                } else {
                    var doneCount = 0
                    records.filter {
                        it.taken
                    }.let {
                        if (it.isNotEmpty()) {
                            it.forEach { record ->
                                record.dosages.forEach { dosage ->
                                    if (!dosage.skip) {
                                        doneCount += 1
                                    }
                                }
                            }

                            doneCount
                        } else {
                            0
                        }
                    }
                }
            }
        }

        /**
         * Returns the record with the largest timeOfDay and keeps the earlier one on ties, because
         * the comparison is strict. An empty list gives null. Only times are compared, so records
         * from different days are ranked as if they fell on one day.
         */
        fun List<MedicineRecord>.getLastMedicineOfDay(): MedicineRecord? {
            this.let {
                var lastRecord: MedicineRecord? = null
                var timeOfMinute = 0

                for (element in it) {
                    /**
                     * Get biggest scheduleTime to get last record of a day
                     */
                    if (lastRecord == null || timeOfMinute < element.timeOfDay) {
                        timeOfMinute = element.timeOfDay
                        lastRecord = element
                    }
                }

                return lastRecord
            }
        }

        /**
         * Drops every element that is not a MedicineRecord, then keeps those on the given day, in
         * their input order.
         */
        fun filterMedicineRecords(epochDay: Long, inputRecords: List<Any>): List<MedicineRecord> {
            return inputRecords.filterIsInstance<MedicineRecord>().filter {
                it.epochDay == epochDay
            }
        }

        /**
         * Counts every dosage entry in the list, ignoring taken state, skip flags, day and time.
         */
        fun List<MedicineRecord>.getTotalDosage(): Int {
            var total = 0

            this.forEach { dose ->
                dose.dosages.forEach {
                    total++
                }
            }

            return total
        }

        fun List<MedicineRecord>.getTotalDosageByType(type: PrescriptionType): Int {
            var total = 0

            this.filter {
                it.type == type
            }.forEach { dose ->
                dose.dosages.forEach {
                    total++
                }
            }

            return total
        }

        /**
         * Counts every dosage of the given type with no time or taken filter, which gives the same
         * result as getTotalDosageByType.
         */
        fun List<MedicineRecord>.getTotalNextDosageByType(type: PrescriptionType): Int {
            var total = 0

            this.filter {
                it.type == type
            }.forEach { dose ->
                dose.dosages.forEach {
                    total++
                }
            }

            return total
        }

        /**
         * Counts all dosages of taken records of the type, including those marked skip, which
         * getTotalDoneDosage leaves out.
         */
        fun List<MedicineRecord>.getActualTakenDosageByType(type: PrescriptionType): Int {
            var total = 0

            this.filter {
                (it.type == type) &&
                        it.taken
            }.forEach { dose ->
                dose.dosages.forEach {
                    total++
                }
            }

            return total
        }
    }
}
