package collections

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarTag
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** The tags of a blood-sugar reading, as an immutable list (BloodSugar.tags). */
typealias TimingList = ImmutableList<BloodSugarTag>

/** The medicine records of one day, as an immutable list (DayState.medicineRecords). */
typealias MedicineRecordList = ImmutableList<MedicineRecord>

/** Copies the elements into an immutable list, keeping their order. */
fun <T> Iterable<T>.toTimingList(): ImmutableList<T> = toImmutableList()
