package timing

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Timing
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/** The times of a reminder, as an immutable list (Reminder.timings). */
typealias TimingList = ImmutableList<Timing>

object TimingConverter {
    /** An empty immutable list, the starting value of list-typed fields and states. */
    fun <T> empty(): ImmutableList<T> = persistentListOf()

    /** An empty list of medicine records (a day with nothing scheduled yet). */
    fun <T> emptyRecordList(): ImmutableList<T> = persistentListOf()

    /** Copies medicine records into an immutable list, keeping their order. */
    fun <T> toRecordList(records: List<T>): ImmutableList<T> = records.toImmutableList()

    /** The lock-screen chart before its readings load: no readings. */
    fun initialState(): ImmutableList<BloodSugar> = persistentListOf()

    /** The lock-screen chart's readings, in the order the repository gives them. */
    fun toChartData(records: List<BloodSugar>): ImmutableList<BloodSugar> = records.toImmutableList()
}
