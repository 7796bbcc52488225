package com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar

/**
 * Status filter of the sugar insight dashboard: only Diabetes readings, only the others, or all
 * (None).
 */
enum class SugarInsightStatusFilter {
    None,
    Diabetes,
    NonDiabetes
}
