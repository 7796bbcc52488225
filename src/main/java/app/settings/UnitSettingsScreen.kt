/*
 * Shows the blood sugar unit picker as one tappable row for each BloodSugarUnit entry, framed by a
 * top bar with a back button and a banner ad. The current unit is read from the
 * AppSettingsState.unitView flow, and its row gets a highlight. A tap only calls onUnitSelected,
 * and the screen writes nothing itself. The highlight moves only after the caller's handling
 * causes unitView to emit the new unit.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.navigation2.navigateUpSafely
import app.ui.base.BaseScreen
import theme.AppColors
import theme.AppTypography
import app.ui.local.LocalNavController
import app.ui.modifier.RoundedModifier
import app.ui.modifier.roundedShape
import app.monitor.AppSettingsState
import ui.component.topbar.BasicTopBarWithBackButton
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

@Composable
fun UnitSettingsScreen(
    onUnitSelected: (BloodSugarUnit) -> Unit
) {
    // The back button on the top bar uses this controller to navigate up through navigateUpSafely.
    val navController = LocalNavController.current
    // collectAsState recomposes the screen on each emission, so every row re-checks its selection
    // against the latest value.
    val selectedUnit by AppSettingsState.unitView.collectAsState()

    // BaseScreen gets three slots: the top bar, a banner ad renderer, and the background colour.
    // The Column below is its content.
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.unit),
                onBackClick = { navController.navigateUpSafely() }
            )
        },
        adsRenderer = {
            BaseBannerAdContent(bannerAdGroup = AdsProvider.getBannerAll())
        },
        backgroundColor = AppColors.background()
    ) {
        // spacedBy(12.dp) puts 12.dp gaps between the rows, and the 16.dp padding keeps the list
        // clear of the screen edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows follow the declaration order of the entries. Only an entry that equals
            // selectedUnit is highlighted, and none is highlighted if the value matches no entry.
            BloodSugarUnit.entries.forEach { unit ->
                val isSelected = selectedUnit == unit
                // clickable comes before the border, background and padding, so the whole 60.dp
                // row responds to taps. A selected row gets a 2.dp active-coloured border on the
                // active background. Any other row gets a 1.dp border on white.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .RoundedModifier(24.dp)
                        .clickable { onUnitSelected(unit) }
                        .then(
                            if (isSelected)
                                Modifier
                                    .border(2.dp, AppColors.activeColor(), roundedShape(24.dp))
                                    .background(AppColors.activeBackground())
                            else
                                Modifier
                                    .border(1.dp, AppColors.borderColor(), roundedShape(24.dp))
                                    .background(Color.White)
                        )
                        .padding(start = 24.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name fill the width left over by the 24.dp icon, which
                    // keeps the icon at the row's end.
                    Text(
                        text = unit.fullDisplayName,
                        modifier = Modifier.weight(1f),
                        style = AppTypography.captionStyle()
                    )
                    // Selected rows show a check-circle icon in the active colour, and other rows
                    // show a plain circle in surfaceVariant. Both states use the same "select"
                    // content description.
                    Icon(
                        painter = painterResource(
                            if (isSelected)
                                R.drawable.baseline_check_circle_24
                            else R.drawable.baseline_circle_24
                        ),
                        contentDescription = stringResource(R.string.select),
                        modifier = Modifier.size(24.dp),
                        tint = if (isSelected) AppColors.activeColor()
                        else AppColors.surfaceVariant()
                    )
                }
            }
        }
    }
}
