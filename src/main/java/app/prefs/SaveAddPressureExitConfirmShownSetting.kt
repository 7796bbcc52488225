/*
 * Edit transform that stores the given flag under addPressureExitConfirmBottomSheetShownKey.
 * Invoking it again overwrites the key with the same value rather than toggling it.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.addPressureExitConfirmBottomSheetShownKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveAddPressureExitConfirmShownSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[addPressureExitConfirmBottomSheetShownKey] = value
    }
}
