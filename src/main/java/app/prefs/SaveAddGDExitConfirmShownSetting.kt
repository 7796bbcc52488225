/*
 * Writes the given flag under addGDExitConfirmBottomSheetShownKey. Its type matches the transform
 * that DataStore's edit accepts, so an instance can be passed there directly.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.addGDExitConfirmBottomSheetShownKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveAddGDExitConfirmShownSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[addGDExitConfirmBottomSheetShownKey] = value
    }
}
