package app.prefs

/** App's name for the injected flag store (see medicine.repository.BooleanStore). */
typealias BooleanDatastore = medicine.repository.BooleanStore
