package com.pritevik.bloodpressure.bloodsugartracking.medicine.repository

/** Same settings repository as medicine.repository.AppSettings. */
typealias SettingsRepository = app.prefs.SettingsStore
