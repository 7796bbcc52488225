/*
 * Edit transform that stores the given flag under addMedicineExitConfirmBottomSheetShownKey. The
 * value is fixed when the object is built, not when it is invoked.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.addMedicineExitConfirmBottomSheetShownKey
import androidx.datastore.preferences.core.MutablePreferences

internal class SaveAddMedicineExitConfirmShownSetting(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[addMedicineExitConfirmBottomSheetShownKey] = value
    }
}
