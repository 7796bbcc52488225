/*
 * Renders a two-tab prescription screen: a top bar whose back action logs an event before calling
 * the caller's handler, a row of two tab headers showing each list's count, and an animated body
 * that swaps between the two lists. One saved boolean chooses the tab. Tapping a header sets it,
 * and the second tab's empty view sets it back to true. Each tab shows its list, wired to the
 * shared click callback, or an empty view when that list has no items. An analytics event fires
 * whenever a tab's content enters composition.
 */
package prescriptionlist

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.base.BaseScreen
import app.ui.modifier.clipRectangle
import app.ui.theme.captionStyle
import app.ui.theme.labelLargeStyle
import app.ui.theme.surfaceVariant
import app.util.logEvent
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import prescriptionlist.ui.EmptyInactivePrescriptionView
import prescriptionlist.ui.EmptyPrescriptionView
import prescriptionlist.ui.PrescriptionList
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * Every parameter has a default, so the screen can be called with no arguments. The two lists are
 * only read here, for their sizes and for display.
 */
@Composable
fun PrescriptionListScreenContent(
    pressurePrescriptions: List<Prescription> = emptyList(),
    otherPrescriptionGroups: List<Prescription> = emptyList(),
    onClick: (Prescription) -> Unit = { _ -> },
    onAddClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    // rememberSaveable keeps the selected tab through recomposition and through saved instance
    // state, such as a configuration change. The screen starts on the first tab.
    var isPressureActive by rememberSaveable { mutableStateOf(true) }
    BaseScreen(
        topBar = { BasicTopBarWithBackButton(title = stringResource(R.string.prescription_list_title), onBackClick = {
            logEvent("prescr_list_scr_back_click")
            onBackClick()
        }) }, bottomBar = {}, backgroundColor = Color(0xFFF8FDFF)
    ) {
        // Holds the tab row above the switching content, with 16dp side padding and 10dp top
        // padding.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 10.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Both headers take weight 1f, so they split the row width equally. The whole
                // column is the tap target.
                Column(
                    modifier = Modifier.weight(1f).clickable {
                        isPressureActive = true
                    },
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The label adds the list size in parentheses, so a list of 3 prescriptions
                    // shows the title followed by " (3)". The marquee with Int.MAX_VALUE
                    // iterations keeps scrolling a label that is too long for one line instead of
                    // cutting it off.
                    Text(
                        text = stringResource(R.string.active_tab_title)+" (${pressurePrescriptions.size})",
                        color = if(isPressureActive) surfaceVariant else Color.Unspecified,
                        style = if(isPressureActive) labelLargeStyle else captionStyle,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE).padding(vertical = 5.dp),
                        maxLines = 1
                    )
                    // The underline marks the selection: it is 2dp thick and tinted when the tab
                    // is selected, and 1dp light gray otherwise.
                    Spacer(
                        modifier = Modifier.fillMaxWidth()
                            .height(if(isPressureActive) 2.dp else 1.dp)
                            .clipRectangle()
                            .background(if(isPressureActive) surfaceVariant else Color(0xFFEFEFEF))
                    )
                }
                // Mirrors the first header with every condition negated, so exactly one header is
                // styled as selected at any time.
                Column(
                    modifier = Modifier.weight(1f).clickable {
                        isPressureActive = false
                    },
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.inactive_tab_title)+" (${otherPrescriptionGroups.size})",
                        color = if(!isPressureActive) surfaceVariant else Color.Unspecified,
                        style = if(!isPressureActive) labelLargeStyle else captionStyle,
                        modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE).padding(vertical = 5.dp),
                        maxLines = 1
                    )
                    Spacer(
                        modifier = Modifier.fillMaxWidth()
                            .height(if(!isPressureActive) 2.dp else 1.dp)
                            .clipRectangle()
                            .background(if(!isPressureActive) surfaceVariant else Color(0xFFEFEFEF))
                    )
                }
            }
            // Animates between the two branches when the boolean flips. The lambda branches on
            // `it`, the target state, so the outgoing content keeps its own branch while the
            // transition runs.
            AnimatedContent(
                targetState = isPressureActive,
                label = ""
            ) {
                if (it) {
                    if(pressurePrescriptions.isEmpty()) {
                        EmptyPrescriptionView(onClick = onAddClick)
                    } else {
                        PrescriptionList(prescriptions = pressurePrescriptions, onPrescriptionClick = onClick)
                    }
                    // Keyed on Unit, this effect runs once each time the branch enters
                    // composition. Switching tabs back and forth therefore logs every visit, but
                    // ordinary recomposition does not log again.
                    LaunchedEffect(Unit) {
                        logEvent("prescr_list_scr_active_tab")
                    }
                } else {
                    if(otherPrescriptionGroups.isEmpty()) {
                        // The empty second tab does not call onAddClick. Its action switches back
                        // to the first tab.
                        EmptyInactivePrescriptionView(onClick = { isPressureActive = true })
                    } else {
                        PrescriptionList(prescriptions = otherPrescriptionGroups, onPrescriptionClick = onClick)
                    }
                    LaunchedEffect(Unit) {
                        logEvent("prescr_list_scr_inactive_tab")
                    }
                }
            }
        }
    }
}
