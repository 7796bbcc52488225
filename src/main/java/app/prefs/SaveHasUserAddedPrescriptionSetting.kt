/*
 * Edit transform that writes the captured Boolean under hasUserAddedPrescriptionKey. It overwrites
 * whatever value that key held before.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.hasUserAddedPrescriptionKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveHasUserAddedPrescriptionSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[hasUserAddedPrescriptionKey] = value
    }
}
