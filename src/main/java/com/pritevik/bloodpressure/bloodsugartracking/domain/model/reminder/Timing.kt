package com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder

/**
 * One reminder time, as the minute of the day (825 is 13:45); stored as an int list by the DAO.
 */
typealias Timing = Int
