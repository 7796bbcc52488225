/*
 * Edit transform that writes the captured Boolean under isHeartRateDisclaimerAcceptedKey. It
 * overwrites whatever value that key held before.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.isHeartRateDisclaimerAcceptedKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveHeartRateDisclaimerAcceptedSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[isHeartRateDisclaimerAcceptedKey ] = value
    }
}
