/*
 * Converts each preference snapshot into one guideline. It reads the name stored under
 * bloodPressureGuidelineKey and sends the resulting guideline downstream.
 */
package app.prefs

import app.prefs.SettingsStore.Companion.bloodPressureGuidelineKey
import androidx.datastore.preferences.core.Preferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import kotlinx.coroutines.flow.FlowCollector

class GuidelineFlowCollector(
    private val downstream: FlowCollector<BloodPressureGuideline>
) : FlowCollector<Preferences> {

    override suspend fun emit(
        value: Preferences
    ) {
        val guidelineName =
            value[bloodPressureGuidelineKey]

        // When the key is absent, `value[...]` yields null, so valueOfOrDefault is skipped and
        // BloodPressureGuideline.default is emitted. A present name always goes through
        // valueOfOrDefault.
        val guideline =
            guidelineName
                ?.let {
                    BloodPressureGuideline
                        .valueOfOrDefault(it)
                }
                ?: BloodPressureGuideline.default

        downstream.emit(guideline)
    }
}
