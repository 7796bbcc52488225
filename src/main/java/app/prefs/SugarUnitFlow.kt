/*
 * Maps a stream of preference snapshots to blood sugar units. Each downstream collector is wrapped
 * in SugarUnitFlowCollector, so each snapshot emits exactly one unit.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SugarUnitFlow(
    private val upstream: Flow<Preferences>
) : Flow<BloodSugarUnit> {

    override suspend fun collect(
        collector: FlowCollector<BloodSugarUnit>
    ) {
        upstream.collect(
            SugarUnitFlowCollector(collector)
        )
    }
}
