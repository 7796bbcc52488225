/*
 * Shows the heart-rate disclaimer screen: a top bar with a back arrow, the shared disclaimer
 * content, a confirm button and a banner ad, stacked in one column. The system back gesture and
 * the top bar arrow both call onBack, while the button logs an event and then calls onGotIt.
 */
package app.heartrate.disclaimer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.util.EventLogger
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * Both callbacks default to no-ops, so a caller that leaves one out gets a screen where that
 * action does nothing.
 */
@Composable
fun HeartRateDisclaimerScreen(
    onBack: () -> Unit = {},
    onGotIt: () -> Unit = {}
) {
    // Catches the system back gesture so it takes the same path as the top bar arrow.
    BackHandler {
        onBack()
    }

    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.heart_rate_disclaimer_title),
                onBackClick = { onBack() }
            )
        },
        content = {
            Column {
                // The tutorial takes the height the button and the banner leave, and scrolls in it.
                Box(modifier = Modifier.weight(1f), content = HeartRateDisclaimerSingletons.disclaimerContent)

                // The event is logged before onGotIt runs, so it is sent ahead of any navigation
                // the callback starts.
                SimpleButton(
                    text = stringResource(R.string.got_it),
                    onClick = {
                        EventLogger.logEvent("tutor_hr_scr_got_it_click")
                        onGotIt()
                    },
                    modifier = Modifier.padding(16.dp).fillMaxWidth()
                )

                // The banner comes last in the column, below the button, at its own height.
                BaseBannerAdContent(AdsProvider.getBannerAll())
            }

        },
        backgroundColor = Color.Transparent,
    )
}
