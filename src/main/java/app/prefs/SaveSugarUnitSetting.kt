/*
 * Stores the unit's name under bloodSugarUnitKey, the key that SugarUnitFlowCollector reads back
 * through BloodSugarUnit.valueOfOrDefault. Renaming a unit changes what gets stored.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.bloodSugarUnitKey
import androidx.datastore.preferences.core.MutablePreferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

internal class SaveSugarUnitSetting(
    private val unit: BloodSugarUnit
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(editor: MutablePreferences) {
        editor[bloodSugarUnitKey] =
            unit.name
    }
}
