package medicine.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Remote configuration values. Firebase Remote Config is not part of this build, so refresh()
 * activates the in-app defaults given at construction; readers fall back to their own default for
 * keys that are not set.
 */
class RemoteConfigRepository(private val defaults: Map<String, Any> = emptyMap()) {
    private val _values = MutableStateFlow<Map<String, Any>>(emptyMap())

    /** The active values, replaced on every refresh. */
    val values: StateFlow<Map<String, Any>> = _values.asStateFlow()

    /** Activates the current configuration; returns true once values are active. */
    fun refresh(): Boolean {
        _values.value = defaults
        return true
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = _values.value[key] as? Boolean ?: default

    fun getLong(key: String, default: Long = 0L): Long = (_values.value[key] as? Number)?.toLong() ?: default

    fun getString(key: String, default: String = ""): String = _values.value[key] as? String ?: default
}
