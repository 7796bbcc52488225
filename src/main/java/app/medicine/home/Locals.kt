package app.medicine.home

/** The epoch day picked in the medicine calendar (locals.LocalSelectedDate). */
val LocalSelectedDate = locals.LocalSelectedDate
