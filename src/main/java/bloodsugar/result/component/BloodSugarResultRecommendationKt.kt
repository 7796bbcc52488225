/*
 * Renders a white, rounded, shadowed card on the blood-sugar result screen. It has a header row
 * with a title and a tappable link, followed by an expandable recommendation body chosen by the
 * given status. Tapping the link calls openArticle, which passes the current navigation controller
 * and the article route to navigateIfValid.
 */
package bloodsugar.result.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarStatus
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.ratings.ExpandableText
import local.LocalNavController
import androidx.navigation.NavController
import app.util.annotatedStringResource
import app.navigation2.navigateIfValid
import theme.AppColors
import theme.AppTypography

@Composable
fun BloodSugarResultRecommendation(status: BloodSugarStatus, modifier: Modifier = Modifier) {
    // Read from the composition local during composition and captured by the link's click lambda,
    // so the article opens with whichever controller was current when the card was composed.
    val navController = LocalNavController.current
    // Modifier order matters here: the shadow uses the same 26.dp corner shape as rounded so both
    // outlines match, and padding comes last so it insets the content (24.dp start, 20.dp top,
    // 24.dp end, 24.dp bottom) rather than shrinking the white surface; children are spaced 16.dp
    // apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                8.dp,
                2.dp,
                Color.Black.copy(alpha = 0.1f),
                roundedCornerShape(26.dp)
            )
            .rounded(26.dp)
            .background(Color.White)
            .padding(24.dp, 20.dp, 24.dp, 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the link does not use, which pushes the
            // link to the trailing edge of the row.
            Text(
                text = stringResource(ResourceIds.recommendationTitle),
                modifier = Modifier.weight(1f),
                color = Color.Black,
                style =
                    AppTypography.labelLargeStyle()
            )
            // Only this link text reacts to taps; the title and the rest of the card do not.
            Text(
                text = stringResource(ResourceIds.recommendationLink),
                modifier = Modifier.rounded(2.dp).clickable { openArticle(navController) },
                color = AppColors.colorPrimary,
                style = AppTypography.labelLargeStyle()
            )
        }
        // Shown with a 3-line limit; the copy keeps the caption style and only overrides its
        // colour to black.
        ExpandableText(
            annotatedStringResource(
                status.recommendationId
            ),
            style = AppTypography.captionStyle().copy(color = Color.Black),
            maxLines = 3
        )
    }
}

/**
 * The nullable controller is passed straight through, leaving any null handling and route checks
 * to navigateIfValid.
 */
private fun openArticle(navController: NavController?) {
    navController.navigateIfValid(NavActions.factory.articleRoute())
}
