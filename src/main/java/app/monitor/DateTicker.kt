package app.monitor

import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Объект [DateTicker] используется для передачи текущей даты.
 */
class DateTicker {

    /** Корутинный scope. */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Поток с текущей датой.
     */
    private val date = MutableStateFlow(LocalDate.now())

    /**
     * Обновляет поток с текущей датой каждые 10 секунд.
     */
    init {
        scope.launch {
            while (true) {
                // The date is re-read every 10 seconds, so subscribers see a new day at most about
                // 10 seconds late. StateFlow skips equal values, so same-day writes emit nothing.
                delay(10 * 1000L)
                date.value = LocalDate.now()
            }
        }
    }

    /**
     * Возвращает поток с текущей датой.
     */
    fun getDateFlow(): StateFlow<LocalDate> = date

    @get:JvmName("dateFlowState")
    val dateFlow: StateFlow<LocalDate> get() = date
}
