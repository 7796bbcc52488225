/*
 * Holds the fourth onboarding page's image and content slots as lambdas stored in an object. The
 * same lambda instances are returned on every read instead of being rebuilt for each caller.
 */
package app.onboard.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.R
import app.ui.insets.screenModifier

/** Composable lambdas shared by the fourth onboarding page. */
object OnboardPage4Singletons {

    /**
     * This slot draws nothing visible. It is a full-width Spacer whose only other modifier is
     * screenModifier.
     */
    val contentLambda: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxWidth().screenModifier())
    }

    /**
     * This can only be called with a BoxScope receiver. The image spans the available width, and
     * ContentScale.FillWidth keeps its aspect ratio, so its height depends on the drawable's
     * shape.
     */
    val iconLambda: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.img_onboard_page4),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
