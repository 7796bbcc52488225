package repository

/** Same remote-config repository as medicine.repository.RemoteConfigRepository. */
typealias RemoteConfigRepository = medicine.repository.RemoteConfigRepository
