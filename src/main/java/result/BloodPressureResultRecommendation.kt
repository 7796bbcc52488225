/*
 * Renders a white rounded card with the blood pressure recommendation for a given status. A header
 * row holds a title and a tappable link, which navigates to the article route through the
 * controller from LocalNavController. Below the header, the status's localized recommendation text
 * appears in an ExpandableText that starts collapsed to three lines.
 */
package result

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

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureStatus

import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds

import app.ui.modifier.roundedCorner
import app.ui.modifier.roundedShape
import app.ui.modifier.softShadow

import local.LocalNavController

import app.common.localizedString

import app.navigation2.navigateIfValid

import app.ratings.ExpandableText

import theme.accentColor
import theme.bodyStyle
import theme.labelLargeStyle

@Composable
fun BloodPressureResultRecommendation(status: BloodPressureStatus, modifier: Modifier = Modifier) {
    // Read from the composition local so that the click handler uses whichever controller an
    // enclosing composition provides.
    val navigator = LocalNavController.current

    // The shadow, corners and background are applied before the padding. Because of that order,
    // the 24/20/24/24 dp insets shrink only the content area, while the white background still
    // fills the card's full size.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .softShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
            .roundedCorner(26.dp)
            .background(color = Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight(1f) gives the title all the width the link does not use, so the link
            // stays at the row's end even with a long title.
            Text(
                text = stringResource(ResourceIds.recommendationTitle),
                style = labelLargeStyle(),
                color = Color.Black,
                modifier = Modifier.weight(1f)
            )

            Text(
                text = stringResource(ResourceIds.recommendationLink),
                style = labelLargeStyle(),
                color = accentColor(),
                modifier = Modifier
                    .roundedCorner(2.dp)
                    .clickable {
                        // Navigation goes through navigateIfValid with the article route rather
                        // than navigating on the controller directly.
                        navigator.navigateIfValid(NavActions.articleRoute())
                    }
            )
        }
        // recommendationId is resolved to text through localizedString rather than stringResource,
        // and the black colour overrides whatever colour bodyStyle carries.
        ExpandableText(
            text = localizedString(status.recommendationId),
            style = bodyStyle()
                .copy(color = Color.Black),
            maxLines = 3
        )
    }
}
