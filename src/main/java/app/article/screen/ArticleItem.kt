/*
 * Renders one article as a tappable card, with its image on the left and its title and content
 * text on the right. The Article supplies resource ids, which are turned into a painter and
 * strings when the card is composed. Taps anywhere on the card call the caller's onClick.
 */
package app.article.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.Article
import app.ui.modifier.rounded
import theme.BodyTextStyle
import theme.ContentTextColor
import theme.TitleTextStyle

@Composable
fun ArticleItem(
    article: Article,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // clickable comes before background and padding, so the whole card, padded border included,
    // takes taps, and the grey fill spans the padded area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rounded(12.dp)
            .clickable { onClick() }
            .background(Color(0xFFF8F8F8))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // A fixed 100.dp square, matching the text column's height cap; Crop fills it and cuts off
        // any overflow. The null description leaves the image out of accessibility.
        Image(
            painter = painterResource(article.imageId),
            contentDescription = null,
            modifier = Modifier.size(100.dp).rounded(6.dp),
            contentScale = ContentScale.Crop
        )
        // Text column takes the remaining width and is capped at the image height
        Column(
            modifier = Modifier
                .weight(1f)
                .heightIn(max = 100.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The title and the content below each stop at two lines and end in an ellipsis.
            Text(
                text = stringResource(article.titleId),
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TitleTextStyle
            )
            Text(
                text = stringResource(article.contentId),
                color = ContentTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BodyTextStyle
            )
        }
    }
}
