/*
 * Holds the third onboarding page's image and content slots as lambdas stored in an object. Every
 * read returns the same lambda instance rather than a new one per call.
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

/** Composable lambdas shared by the third onboarding page. */
object OnboardPage3Singletons {

    /**
     * The content slot is only an empty full-width Spacer with screenModifier applied. It shows no
     * text or controls of its own.
     */
    val contentLambda: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxWidth().screenModifier())
    }

    /**
     * The BoxScope receiver means this must be invoked inside a Box. FillWidth scales the drawable
     * to the full width and keeps its aspect ratio, so the image height follows the picture's
     * proportions.
     */
    val iconLambda: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.img_onboard_page3),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
