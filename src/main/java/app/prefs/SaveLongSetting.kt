/*
 * Writes whatever Long it is given under installationdayKey. Despite the general class name, it
 * never writes any other key.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.installationdayKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveLongSetting(
    private val value: Long
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(
        editor: MutablePreferences
    ) {
        editor[installationdayKey] = value
    }
}
