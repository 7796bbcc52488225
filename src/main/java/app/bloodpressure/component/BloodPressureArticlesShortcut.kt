package app.bloodpressure.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.NavActions
import app.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodPressureArticle
import locals.LocalNavigation
import app.ui.modifier.coloredShadow
import app.ui.modifier.fullyRoundedClip
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import navigation.logViewAction
import theme.body1
import theme.subTitle2
import theme.tintColor

// Darkening overlay drawn over the article image, behind its title
private val articleTextStyle = Brush.verticalGradient(
    listOf(
        Color(0x00000000),
        Color(0x6B000000),
        Color(0xB2000000)
    )
)

/**
 * Lays out the first four articles as a two-by-two grid, then a centred "see more" link to the
 * full list.
 */
@Composable
fun ArticlesShortcut(
    modifier: Modifier = Modifier
) {
    val navigation = LocalNavigation.current
    // Items below index positions 0 to 3 directly, so the enum needs at least four entries; take
    // returns fewer without error and the indexing would then throw.
    val featuredArticles = remember {
        BloodPressureArticle.entries.take(4)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {

        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Equal weights split the row width in half for each card, and the fixed 130dp height
            // keeps both rows the same size.
            ArticleItem(
                article = featuredArticles[0],
                onClick = {
                    logViewAction(
                        navigation,
                        NavActions.articleDetail("BloodPressure", featuredArticles[0].name)
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
            )

            ArticleItem(
                article = featuredArticles[1],
                onClick = {
                    logViewAction(
                        navigation,
                        NavActions.articleDetail("BloodPressure", featuredArticles[1].name)
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            ArticleItem(
                article = featuredArticles[2],
                onClick = {
                    logViewAction(
                        navigation,
                        NavActions.articleDetail("BloodPressure", featuredArticles[2].name)
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
            )

            ArticleItem(
                article = featuredArticles[3],
                onClick = {
                    logViewAction(
                        navigation,
                        NavActions.articleDetail("BloodPressure", featuredArticles[3].name)
                    )
                },
                modifier = Modifier
                    .weight(1f)
                    .height(130.dp),
            )
        }

        // See more link
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This divider and the one after the text share equal weight, so the link sits centred
            // between two 1dp lines.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .fullyRoundedClip()
                    .background(Color(0xFFE4EFF3))
            )

            // The clip comes before clickable so the ripple is rounded, and padding comes after it
            // so the whole padded area takes taps.
            Text(
                text = stringResource(R.string.see_more),
                modifier = Modifier
                    .roundedClip(6.dp)
                    .clickable {
                        logViewAction(
                            navigation,
                            NavActions.articleList("BloodPressure", true)
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = tintColor,
                style = body1,
            )

            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .fullyRoundedClip()
                    .background(Color(0xFFE4EFF3))
            )
        }

    }
}

@Composable
private fun ArticleItem(
    article: BloodPressureArticle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The shadow is applied before the clip, or the clip would cut it off; clickable follows the
    // clip so the ripple keeps the 24dp corners.
    Box(
        modifier = modifier
            .coloredShadow(8.dp, 2.dp, Color.Black.copy(alpha = 0.1f), roundedShape(24.dp))
            .roundedClip(24.dp)
            .clickable { onClick() },
    ) {
        // Crop fills the card at any aspect ratio, cutting the image edges rather than leaving
        // empty bands.
        Image(
            painter = painterResource(article.imageId),
            contentDescription = stringResource(article.titleId),
            modifier = Modifier
                .matchParentSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        // Box children draw in order, so this gradient lies over the image and under the title.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(articleTextStyle)
        )

        // The title sits at the bottom, where the gradient is darkest, so white text stays
        // readable.
        Text(
            text = stringResource(article.titleId),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            color = Color.White,
            style = subTitle2,
        )
    }
}
