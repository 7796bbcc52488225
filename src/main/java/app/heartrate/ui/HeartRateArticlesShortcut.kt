/*
 * Shows four randomly chosen heart-rate articles as image cards in a two-by-two grid, and each
 * card opens its article's detail screen when tapped. HeartRateArticlesShortcut picks the articles
 * once per stay in composition and lays out the rows. ArticleItem draws one card with its image, a
 * darkening gradient and the title on top.
 */
package app.heartrate.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.HeartRateArticle
import app.navigation.AppRoutes
import app.ui.local.LocalNavController
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedShape
import app.navigation.navigateTo
import app.ui.theme.CardTitleTextStyle
import app.util.takeRandom

/**
 * Runs top to bottom from fully transparent to mostly opaque black, and is defined once at file
 * level so every card shares the same brush.
 */
private val gradient = Brush.verticalGradient(
    listOf(Color(0x00000000), Color(0x6B000000), Color(0xB2000000)),
)

@Composable
fun HeartRateArticlesShortcut(
    modifier: Modifier = Modifier,
) {
    // Read once here so that each card's onClick closure navigates with the controller supplied to
    // this composition.
    val prevNavigator = LocalNavController.current
    // remember without keys keeps the same four articles across recompositions, and a new pick
    // happens only when the composable leaves and reenters composition. Indices 0 to 3 are read
    // below, so the result must hold at least four entries.
    val shortcuts = remember {
        takeRandom(HeartRateArticle.entries, 4)
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // weight(1f) on both cards splits the row width evenly, and the route carries the
            // literal "HeartRate" together with the article's enum name.
            ArticleItem(
                article = shortcuts[0],
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
                onClick = {
                    prevNavigator.navigateTo(AppRoutes.articleDetail("HeartRate", shortcuts[0].name))
                },
            )
            ArticleItem(
                article = shortcuts[1],
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
                onClick = {
                    prevNavigator.navigateTo(AppRoutes.articleDetail("HeartRate", shortcuts[1].name))
                },
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            ArticleItem(
                article = shortcuts[2],
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
                onClick = {
                    prevNavigator.navigateTo(AppRoutes.articleDetail("HeartRate", shortcuts[2].name))
                },
            )
            ArticleItem(
                article = shortcuts[3],
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
                onClick = {
                    prevNavigator.navigateTo(AppRoutes.articleDetail("HeartRate", shortcuts[3].name))
                },
            )
        }
    }
}

@Composable
private fun ArticleItem(
    article: HeartRateArticle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's size comes from the caller's modifier, and the matchParentSize children below
    // take no part in measuring the Box.
    Box(
        modifier
            .outerShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(24.dp))
            .rounded(24.dp)
            .clickable { onClick() },
    ) {
        // Crop scales the image to fill the card and cuts off whatever overflows; the title string
        // also serves as its content description.
        Image(
            painterResource(article.imageId),
            stringResource(article.titleId),
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens the lower part of the image so the title stays readable
        Spacer(Modifier.matchParentSize().background(gradient))
        // Box draws its children in order, so the title lands above both the image and the
        // gradient.
        Text(
            stringResource(article.titleId),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            color = Color.White,
            style = CardTitleTextStyle,
        )
    }
}
