package component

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
import app.navigation.actions.ResourceIds
import app.Routes
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodSugarArticle
import locals.LocalNavigation
import app.ui.modifier.rounded
import app.ui.modifier.roundedFull
import app.ui.modifier.roundedOuterShadow
import app.ui.modifier.roundedShape
import app.navigation.navigateTo
import theme.AppColors
import theme.AppTypography
import util.pickItems

/**
 * Scrim fades from fully transparent at the top to mostly opaque black at the bottom, where the
 * white card title sits.
 */
private val backgroundBrush =
  Brush.verticalGradient(
      listOf(
          Color(0x00000000),
          Color(0x6B000000),
          Color(0xB2000000),
      )
  )

@Composable
fun BloodSugarArticlesShortcut(modifier: Modifier = Modifier) {
  val localNavigator = LocalNavigation.current
  // Four articles, shown as two rows of two
  val articles = remember { pickItems(BloodSugarArticle.entries, 4) }

  // The rows index articles[0] to articles[3] directly, so pickItems must return at least four
  // items. remember keeps the same picks across recompositions.
  Column(
      modifier = modifier,
      verticalArrangement = Arrangement.spacedBy(14.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
      val firstOnClick = { localNavigator.navigateTo(Routes.article("BloodSugar", articles[0].name)) }
      // Equal weights and a fixed 130.dp height keep both cards in a row the same size.
      ArticleItem(
          article = articles[0],
          onClick = firstOnClick,
          modifier = Modifier.weight(1f).height(130.dp),
      )
      ArticleItem(
          article = articles[1],
          onClick = { localNavigator.navigateTo(Routes.article("BloodSugar", articles[1].name)) },
          modifier = Modifier.weight(1f).height(130.dp),
      )
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
      ArticleItem(
          article = articles[2],
          onClick = { localNavigator.navigateTo(Routes.article("BloodSugar", articles[2].name)) },
          modifier = Modifier.weight(1f).height(130.dp),
      )
      ArticleItem(
          article = articles[3],
          onClick = { localNavigator.navigateTo(Routes.article("BloodSugar", articles[3].name)) },
          modifier = Modifier.weight(1f).height(130.dp),
      )
    }

    // Two equally weighted 1.dp lines split the leftover width, which keeps the link centered
    // between them.
    Row(
        horizontalArrangement =
            Arrangement.spacedBy(space = 0.dp, alignment = Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
      Box(modifier = Modifier.weight(1f).height(1.dp).roundedFull().background(color = Color(0xFFE4EFF3)))
      // Padding comes after clickable, so the padded area around the text is also the tap target.
      Text(
          text = stringResource(ResourceIds.allArticles),
          style = AppTypography.link(),
          color = AppColors.primary(),
          modifier =
              Modifier.rounded(6.dp)
                  .clickable { localNavigator.navigateTo(Routes.articleList("BloodSugar", true)) }
                  .padding(vertical = 6.dp, horizontal = 16.dp),
      )
      Box(modifier = Modifier.weight(1f).height(1.dp).roundedFull().background(color = Color(0xFFE4EFF3)))
    }
  }
}

@Composable
private fun ArticleItem(
    article: BloodSugarArticle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
  // The shadow comes before rounded(24.dp) and clickable in the chain, and its shape uses the same
  // 24.dp radius so it follows the card's corners.
  Box(
      modifier =
          modifier
              .roundedOuterShadow(
                  blurRadius = 8.dp,
                  spread = 2.dp,
                  color = Color.Black.copy(alpha = 0.1f),
                  shape = roundedShape(24.dp),
              )
              .rounded(24.dp)
              .clickable(onClick = onClick)
  ) {
    // Crop fills the whole card whatever the image's aspect ratio.
    Image(
        painter = painterResource(article.imageId),
        contentDescription = stringResource(article.titleId),
        modifier = Modifier.matchParentSize(),
        contentScale = ContentScale.Crop,
    )
    // Box children draw in order, so the scrim sits above the image and below the title.
    Box(modifier = Modifier.matchParentSize().background(brush = backgroundBrush))
    Text(
        text = stringResource(article.titleId),
        style = AppTypography.cardTitle(),
        color = Color.White,
        modifier =
            Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp, vertical = 14.dp),
    )
  }
}
