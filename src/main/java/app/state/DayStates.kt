package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState

/** One day's medicine records as Compose state, so the calendar and the day view recompose. */
typealias StatusesState = MutableState<MedicineDayState>

object CollectionsFactory {
    fun <T> stateOf(value: T): MutableState<T> = mutableStateOf(value)
}
