/*
 * Edit transform that writes the captured Boolean under experimentalFeature1Key. Passing false
 * stores false rather than clearing the key.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.experimentalFeature1Key
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveExperimentalFeature1Setting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[experimentalFeature1Key] = value
    }
}
