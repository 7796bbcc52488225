package repository

/** Same settings repository as medicine.repository.AppSettings. */
typealias AppSettings = app.prefs.SettingsStore
