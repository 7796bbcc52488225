package app.explore.state

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ArticleType

/**
 * What the article list shows: the topic tab it opens on and whether it stands alone (own top bar
 * with a back button, no bottom bar) or inside the home screen.
 */
data class ArticleUiState(
    val hideBottomBar: Boolean = false,
    val type: ArticleType = ArticleType.default,
) {
    /** The tab selected when the list first shows. */
    val initialPage: ArticleType get() = type
}
