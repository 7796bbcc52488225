/*
 * Renders a white rounded card of prescription dose times: a header with a title and an add icon,
 * then one PrescriptionMedicineDosageInput per entry in state.times. Tapping the icon logs an
 * event, calls onAddTimeClick, then appends a new PrescriptionTime to state.times, the same list
 * that drives the rows below.
 */
package zennoro.component

import app.util.EventLogger
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import form.PrescriptionTime2 as PrescriptionTime
import form.PrescriptionTimeState
import app.ui.modifier.clickableWithScale
import app.ui.modifier.dropShadow
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import theme.primaryColor
import theme.subtitle

@Composable
fun PrescriptionTimeInput(
    modifier: Modifier = Modifier,
    state: PrescriptionTimeState = PrescriptionTimeState(),
    onAddTimeClick: () -> Unit = {},
) {
    // The shadow comes before roundedClip because a clip only affects later modifiers, the
    // background follows the clip so the white fill gets the 26.dp corners, and padding comes last
    // so the fill reaches under it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .dropShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .roundedClip(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the 24.dp icon leaves, which keeps the icon
            // at the row's end.
            Text(
                text = stringResource(R.string.add_edit_prescription_scr_time_subtitle),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style = subtitle()
            )
            // Adds a new empty time entry to the prescription
            Icon(
                painter = painterResource(R.drawable.ic_add_time),
                contentDescription = stringResource(R.string.add_edit_prescription_scr_time_hint),
                modifier = Modifier
                    .size(24.dp)
                    .clickableWithScale {
                        EventLogger.logEvent("add_edit_medicine_scr_add_time_click")
                        // The callback runs before the new entry is appended, so state.times still
                        // holds only its earlier entries when it is called.
                        onAddTimeClick()
                        state.times.add(PrescriptionTime())
                    },
                tint = primaryColor()
            )
        }

        // Each row gets the shared state, its own index and the same onAddTimeClick as the header
        // icon.
        state.times.forEachIndexed { index, time ->
            PrescriptionMedicineDosageInput(
                state = state,
                time = time,
                index = index,
                onAddTimeClick = onAddTimeClick
            )
        }
    }
}
