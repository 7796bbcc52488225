/*
 * Holds the welcome screen's image and content slots as lambdas stored in an object. Each read
 * yields the same instance, which matches the third and fourth page objects.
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

/** Composable lambdas shared by the onboarding welcome screen. */
object OnboardWelcomeSingletons {

    /**
     * The content area is just an empty full-width Spacer with screenModifier applied. Nothing
     * else is drawn here.
     */
    val contentLambda: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxWidth().screenModifier())
    }

    /**
     * This needs a Box as its receiver scope. The welcome image is stretched to full width with
     * its aspect ratio kept, so a taller drawable produces a taller image on screen.
     */
    val iconLambda: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.img_onboard_welcome),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
