/*
 * Renders one article's detail view inside BaseScreen. It has a titled top bar with a back button,
 * an empty bottom bar, and a vertically scrolling column that shows the article image above its
 * text.
 */
package app.article

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.ui.base.BaseScreen
import theme.AppTypography
import app.util.EventLogger
import app.util.annotatedStringResource
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.Article
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * Both parameters have defaults, so the screen can be called with none. When the article is null,
 * the content lambda returns early and only the top bar is drawn. The back click logs its event
 * before calling onBackClick, so the event is recorded even if the callback leaves the screen.
 */
@Composable
fun ArticleDetailScreenContent(
    article: Article? = null,
    onBackClick: () -> Unit = {},
) = BaseScreen(
    topBar = {
        BasicTopBarWithBackButton(
            title = stringResource(ResourceIds.articleDetailTitle),
            onBackClick = {
                EventLogger.logEvent("article_scr_back_click")
                onBackClick()
            }
        )
    },
    bottomBar = {},
    content = {
        if (article == null) return@BaseScreen
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp, 12.dp, 24.dp, 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Fills the column width, crops to cover its bounds and clips to 14dp rounded corners.
            // The null contentDescription marks the image as decorative for accessibility
            // services.
            Image(
                painter = painterResource(article.imageId),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp)),
                contentScale = ContentScale.Crop
            )
            // The explicit black color takes precedence over any color set in the caption style.
            Text(
                text = annotatedStringResource(article.contentId),
                color = Color.Black,
                style = AppTypography.captionStyle()
            )
        }
    }
)
