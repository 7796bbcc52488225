package timing

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.Timing
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/** The times of a reminder, as an immutable list (Reminder.timings). */
typealias TimingList = ImmutableList<Timing>

object TimingConverter {
    /** An empty immutable list, the starting value of list-typed fields and states. */
    fun <T> empty(): ImmutableList<T> = persistentListOf()
}
