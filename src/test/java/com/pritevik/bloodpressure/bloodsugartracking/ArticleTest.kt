/*
 * Starts MainActivity under Robolectric, goes straight to the article-details route for one
 * BloodPressureArticle, then searches the screen for that article's text. DeviceProviders is the
 * outer rule in the chain, so its setup runs before the compose rule starts the activity, and its
 * teardown runs last.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.BloodPressureArticle
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An article opened by its type and name shows its own text. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(compose)

    @Test
    fun anArticleShowsItsText() {
        val article = BloodPressureArticle.Article3
        val navController = compose.activity.navController
        // Navigation runs on the UI thread, and waitForIdle lets the new destination compose
        // before the check.
        compose.runOnUiThread { navController.navigate(NavActions.articleDetails("BloodPressure", article.name)) }
        compose.waitForIdle()

        // The check passes if any node contains the first 20 characters of the article's trimmed
        // text as a substring.
        val opening = compose.activity.getText(article.contentId).toString().trim().take(20)
        assertTrue(compose.onAllNodesWithText(opening, substring = true).fetchSemanticsNodes().isNotEmpty())
    }
}
