package selection

/** The epoch day picked in the medicine calendar (locals.LocalSelectedDate). */
val LocalSelectedEpochDay = locals.LocalSelectedDate
