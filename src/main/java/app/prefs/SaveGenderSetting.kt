/*
 * Stores a Gender as its name string under genderKey. Anything that reads the key back must
 * convert that string into a Gender itself.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.genderKey
import androidx.datastore.preferences.core.MutablePreferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender

internal class SaveGenderSetting(
    private val gender: Gender
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(editor: MutablePreferences) {
        editor[genderKey] = gender.name
    }
}
