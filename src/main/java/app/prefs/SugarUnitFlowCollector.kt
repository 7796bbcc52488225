/*
 * Converts each preference snapshot into one blood sugar unit, read from the name stored under
 * bloodSugarUnitKey, and sends it downstream.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.bloodSugarUnitKey
import androidx.datastore.preferences.core.Preferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.flow.FlowCollector

class SugarUnitFlowCollector(
    private val downstream: FlowCollector<BloodSugarUnit>
) : FlowCollector<Preferences> {

    override suspend fun emit(
        value: Preferences
    ) {
        val unitName =
            value[bloodSugarUnitKey]

        // An absent key gives null, which skips valueOfOrDefault and emits BloodSugarUnit.default.
        // A stored name is always resolved through valueOfOrDefault instead.
        val unit =
            unitName
                ?.let {
                    BloodSugarUnit
                        .valueOfOrDefault(it)
                }
                ?: BloodSugarUnit.default

        downstream.emit(unit)
    }
}
