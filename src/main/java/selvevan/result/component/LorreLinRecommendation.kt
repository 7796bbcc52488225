/*
 * Renders a white rounded card that shows a recommendation for the given GDStatus, with a title
 * row and a message below it. The title row puts a label on the left and a tappable link on the
 * right; tapping the link sends the user to the recommendation screen through the navigation
 * controller taken from the composition. The message text comes from the status's own string
 * resource, `recommendationId`. It is shown through ExpandableText, which starts limited to three
 * lines.
 */
package selvevan.result.component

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
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.selvevan.GDStatus
import app.navigation.LocalNavController
import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid
import app.ratings.ExpandableText
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import theme.AppColors
import theme.AppTypography

@Composable
fun LorreLinRecommendation(
    status: GDStatus,
    modifier: Modifier = Modifier,
) {
    // Read once per composition and captured by the link's click lambda, so the tap uses the
    // controller that is current where this card sits.
    val navController = LocalNavController.current

    // Compose applies modifiers from the outside in. The shadow uses the same 26dp radius as
    // `rounded`, so its outline matches the card's corners. The padding comes after `background`,
    // so it insets the title and message but not the white fill. The children are spaced 16dp
    // apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(
                blurRadius = 8.dp,
                strokeWidth = 2.dp,
                color = Color.Black.copy(alpha = 0.1f),
                shape = 26.dp.roundedCornerShape()
            )
            .rounded(26.dp)
            .background(
                color = Color.White
            )
            .padding(start = 24.dp, end = 24.dp,  top = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Title
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `weight(1f)` gives the title all the width the link does not use. This pushes the
            // link to the right edge, whatever the row's centered arrangement asks for.
            Text(
                text = stringResource(id = R.string.recommendation_title),
                style = AppTypography.bodyStyle(),
                color = Color.Black,
                modifier = Modifier.weight(1f)
            )
            // A tap goes through `navigateIfValid` with the route from
            // `NavActions.recommendationRoute()`, not through a plain navigate call.
            Text(
                text = stringResource(id = R.string.recommendation_link),
                style = AppTypography.bodyStyle(),
                color = AppColors.surfaceVariant(),
                modifier = Modifier
                    .rounded(2.dp)
                    .clickable { navController.navigateIfValid(NavActions.recommendationRoute()) },
            )
        }


        // Message
        ExpandableText(
            text = stringResource(status.recommendationId),
            style = AppTypography.captionStyle().copy(color = Color.Black),
            maxLines = 3
        )
    }
}
