/*
 * Edit transform that stores the given flag under addSugarExitConfirmBottomSheetShownKey. It only
 * sets the key; it never reads or removes it.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.addSugarExitConfirmBottomSheetShownKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveAddSugarExitConfirmShownSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[addSugarExitConfirmBottomSheetShownKey] = value
    }
}
