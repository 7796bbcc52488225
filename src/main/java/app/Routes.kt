package app

import androidx.navigation.NavDirections
import app.navigation.actions.NavActions

/** The article routes the blood sugar article shortcut opens. */
object Routes {
    /** One article of [articleType] ("BloodSugar", ...) by its constant name. */
    fun article(articleType: String, articleName: String): NavDirections =
        NavActions.articleDetails(articleType, articleName)

    /** The article list opened on [page]. */
    fun articleList(page: String?, hideBottomBar: Boolean): NavDirections = NavActions.article(page, hideBottomBar)
}
