package app.onboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography

/** How an onboarding page sits in the window. */
class OnboardScreenConfig(val drawBehindSystemBars: Boolean) {
    companion object {
        /** Pages keep clear of the status and navigation bars. */
        fun defaultConfig() = OnboardScreenConfig(drawBehindSystemBars = false)
    }
}

/**
 * Onboarding page frame: the background layer fills the page, the content lies over it, and the
 * bottom content (the ad) sits under both.
 */
@Composable
fun BaseScreen(
    screenConfig: OnboardScreenConfig,
    bottomContent: @Composable () -> Unit,
    backgroundColor: Color,
    backgroundContent: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .then(if (screenConfig.drawBehindSystemBars) Modifier else Modifier.systemBarsPadding())
    ) {
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Box(Modifier.fillMaxSize(), content = backgroundContent)
            Box(Modifier.fillMaxSize(), content = content)
        }
        bottomContent()
    }
}

/**
 * Onboarding page frame with the ad as content: the icon layer and the overlay fill the page above
 * it.
 */
@Composable
fun BaseScreen(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    icon: @Composable BoxScope.() -> Unit,
    overlay: @Composable BoxScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize().background(AppColors.background).systemBarsPadding()) {
        topBar()
        Box(Modifier.weight(1f).fillMaxWidth()) {
            icon()
            overlay()
        }
        content()
    }
}

/** The onboarding pager's step dots. */
@Composable
fun PageIndicator(currentPage: Int, pageCount: Int, modifier: Modifier = Modifier) =
    OnboardIndicator(currentPage, pageCount, modifier)

/** The "next" text button of an onboarding page. */
@Composable
fun NextButton(onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.next),
        modifier = Modifier
            .rounded(4.dp)
            .clickable { onClick() }
            .padding(4.dp),
        color = AppColors.primary,
        style = AppTypography.buttonStyle().copy(
            shadow = Shadow(color = Color.Black.copy(alpha = 0.1f), blurRadius = 2f)
        )
    )
}
