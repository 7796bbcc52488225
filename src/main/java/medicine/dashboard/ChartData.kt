package medicine.dashboard

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineDayState

/** One day of the medicine dashboard chart. */
typealias ChartData = MedicineDayState
