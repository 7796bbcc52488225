package medicine.repository

/**
 * The persisted flag store injected into fragments, receivers and the application; the
 * DataStore-backed app.prefs.SettingsStore is the one implementation.
 */
interface BooleanStore
