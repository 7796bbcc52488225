package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

/**
 * Meal-timing filter of the sugar insight dashboard; None shows every reading.
 */
enum class SugarInsightTimeBaseFilter {
    None,
    BeforeMeal,
    AfterMeal
}
