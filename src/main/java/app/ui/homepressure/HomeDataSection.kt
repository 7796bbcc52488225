package app.ui.homepressure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.banner2.NativeAdContent
import app.home2.HomeInteraction
import app.ui.modifier.rounded
import app.navigation.actions.NavActions
import app.home.state.HomeUiState

/**
 * Stacks the home dashboard in one scrolling column: a sugar/pressure pair, a native ad, a
 * heart-rate/SelveVan pair, then a medicine card; each card's click goes to interaction with that
 * card's slice of uiState.
 */
@Composable
fun HomeDataSection(
    uiState: HomeUiState,
    interaction: HomeInteraction,
    modifier: Modifier = Modifier
) {
    // verticalScroll is applied before the paddings, so the side and top/bottom padding lies
    // inside the scrolled content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .padding(top = 14.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both cards take weight(1f), so they split the row equally after the 12dp gap; on a
            // 360dp screen that is (360 − 32 − 12) / 2 = 158dp each. The lambda reads
            // uiState.bloodSugar from this composition, so a click reports the value shown.
            HomeSugarSection(
                uiState.bloodSugar,
                { interaction.onSugarSectionClick(uiState.bloodSugar) },
                modifier = Modifier.weight(1f),
            )

            HomePressureSection(
                uiState.bloodPressure,
                { interaction.onPressureSectionClick(uiState.bloodPressure) },
                modifier = Modifier.weight(1f),
            )
        }

        // The ad fills the width below the first row with a 12dp gap; rounded receives that
        // modifier and 26dp.
        NativeAdContent.renderNativeAdContent(
            AdsProvider.nativeHomeAll,
            NavActions.nativeAdLayout,
            rounded(
                Modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth(), 26.dp,
            )
        )

        // Same equal-weight layout as the first row, with a 12dp gap below the ad.
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HomeHeartRateSection(
                uiState.heartRate,
                { interaction.onHeartRateSectionClick(uiState.heartRate) },
                modifier = Modifier.weight(1f),
            )

            HomeSelveVanSection(
                uiState.selveVan,
                { interaction.onSelveVanSectionClick(uiState.selveVan) },
                modifier = Modifier.weight(1f),
            )

        }

        // Unlike the paired cards, the medicine card spans the full width alone.
        HomeMedicineSection(
            uiState.medicines,
            { interaction.onMedicineSectionClick(uiState.medicines) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
        )
    }
}
