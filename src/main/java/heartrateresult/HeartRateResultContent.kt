package heartrateresult

import androidx.compose.runtime.Composable
import app.heartrate.result.HeartRateResultInteraction
import app.heartrate.result.HeartRateResultScreen
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate

/**
 * The result screen of one heart-rate record; nothing is shown until the record has loaded.
 * [showDeleteButton] offers delete in the top bar instead of edit.
 */
@Composable
fun HeartRateResultContent(
    state: HeartRate?,
    interaction: HeartRateResultInteraction,
    showDeleteButton: Boolean,
) {
    if (state != null) {
        HeartRateResultScreen(state, interaction, showDeleteButton)
    }
}
