package com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums

/**
 * State of a save, delete or export: None before it starts, Processing while it runs, then
 * Success or Failure.
 */
enum class Status {
    None,
    Processing,
    Success,
    Failure
}
