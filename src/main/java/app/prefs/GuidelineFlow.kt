/*
 * Maps a stream of preference snapshots to blood pressure guidelines by wrapping each downstream
 * collector in GuidelineFlowCollector, which turns each snapshot into one guideline.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuidelineFlow(
    private val upstream: Flow<Preferences>
) : Flow<BloodPressureGuideline> {

    override suspend fun collect(
        collector: FlowCollector<BloodPressureGuideline>
    ) {
        // Upstream is collected only when this flow is collected, and it runs once for each
        // collector.
        upstream.collect(
            GuidelineFlowCollector(collector)
        )
    }
}
