package medicine.repository

import app.prefs.SettingsStore

/** The app's settings repository: the DataStore-backed SettingsStore ("settings"). */
typealias AppSettings = SettingsStore
