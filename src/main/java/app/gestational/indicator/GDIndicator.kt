package app.gestational.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.outerShadow
import app.ui.modifier.rippleClickable
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import prirovo.GDInfoBottomSheet
import theme.AppColors
import theme.AppTypography

/**
 * The gestational diabetes status scale: a card listing every [GDStatus] with its colour, short
 * and full title. The info icon opens the thresholds sheet ([GDInfoBottomSheet]).
 */
@Composable
fun GDIndicator(modifier: Modifier = Modifier) {
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
            .background(Color.White, roundedCornerShape(26.dp))
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.gd_info_title),
                modifier = Modifier.weight(1f),
                style = AppTypography.labelLargeStyle(),
                color = Color.Black,
            )
            Icon(
                painter = painterResource(DrawableRes.ic_info),
                contentDescription = stringResource(ResourceIds.info_content_description),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable { isExpanded = true },
                tint = AppColors.surfaceVariant(),
            )
        }
        GDStatus.entries.forEach { status ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    Modifier
                        .size(12.dp)
                        .background(Color(status.indicationColor), CircleShape)
                )
                Text(
                    text = stringResource(status.titleId),
                    style = AppTypography.labelLargeStyle(),
                    color = Color(status.indicationColor),
                )
                Text(
                    text = stringResource(status.fullTitleId),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.captionStyle(),
                    color = Color.Black,
                )
            }
        }
    }

    GDInfoBottomSheet(
        show = isExpanded,
        onDismissRequest = { isExpanded = false }
    )
}

/**
 * The same status scale under the gestational diabetes dashboard.
 */
@Composable
fun GDDashboardIndicator(modifier: Modifier = Modifier) = GDIndicator(modifier)
