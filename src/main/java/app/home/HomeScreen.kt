/*
 * Renders the home screen: inside BaseHomeScreen, a full-size top-aligned column stacks the top
 * buttons above the data section. Both parameters default to fresh instances, so the screen can be
 * called with no arguments.
 */
package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.home.state.HomeUiState
import app.home2.HomeInteraction
import app.ui.base.BaseHomeScreen
import app.ui.homepressure.HomeDataSection
import app.ui.homepressure.HomeTopButtons

@Composable
fun HomeScreen(
    state: HomeUiState = HomeUiState(),
    interaction: HomeInteraction = HomeInteraction()
) {
        BaseHomeScreen {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The four callbacks are passed by position, so their order must match
                // HomeTopButtons' parameters.
                HomeTopButtons(interaction.onScanClick, interaction.onConvertClick, interaction.onReminderClick, interaction.onReportClick)

                // A weight of 1f gives the data section all the height left below the buttons.
                HomeDataSection(
                    state, interaction, modifier = Modifier.weight(1f)
                )
            }
    }
}
