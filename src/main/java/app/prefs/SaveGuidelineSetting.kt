/*
 * Stores the guideline's name under bloodPressureGuidelineKey. This is the same key that
 * GuidelineFlowCollector reads and passes to valueOfOrDefault, so writer and reader must agree on
 * these names.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.bloodPressureGuidelineKey
import androidx.datastore.preferences.core.MutablePreferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline

internal class SaveGuidelineSetting(
    private val guideline: BloodPressureGuideline
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(editor: MutablePreferences) {
        editor[bloodPressureGuidelineKey] =
            guideline.name
    }
}
