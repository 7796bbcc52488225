/*
 * Wraps a home-style screen in a modal navigation drawer around BaseScreen, supplying a top bar, a
 * bottom bar with a banner ad, and the caller's content. One drawer state is shared by the
 * drawer's close callback and the top bar's menu button. Both change it through coroutines
 * launched from a remembered scope, because opening and closing are suspending calls. Menu and
 * premium taps also start a native ad load.
 */
package app.ui.base

import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ads.AdsProvider
import androidx.compose.foundation.layout.Column
import app.ads.BaseBannerAdContent
import app.ui.bottombar.BottomBar
import app.navigation.LocalNavController
import app.navigation.actions.NavActions
import app.navigation2.navigateIfValid
import app.ratings.NavigationDrawer
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import kotlinx.coroutines.launch
import ui.component.topbar.HomeTopBar

/**
 * The modifier is applied to the drawer rather than to the inner screen, while backgroundColor is
 * passed straight through to BaseScreen.
 */
@Composable
fun BaseHomeScreen(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    content: @Composable () -> Unit
) {
    val navController = LocalNavController.current

    // Remembered so the drawer starts closed and keeps its open or closed state across
    // recompositions.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    ModalNavigationDrawer(
        modifier = modifier,
        drawerState = drawerState,
        drawerContent = {
            NavigationDrawer(
                onCloseClick = {
                    scope.launch { drawerState.close() }
                }
            )
        }
    ) {
        BaseScreen(
            topBar = {
                HomeTopBar(
                    onMenuClick = {
                        // Toggle the drawer
                        scope.launch {
                            if (drawerState.isClosed) drawerState.open() else drawerState.close()
                        }
                        AdsProvider.getNativeHomeAll().loadAds(App.instance)
                    },
                    onPremiumClick = {
                        navController.navigateIfValid(NavActions.premiumRoute())
                        AdsProvider.getNativeHomeAll().loadAds(App.instance)
                    }
                )
            },
            bottomBar = {
                // The bottom bar with the banner under it (BaseHomeScreenSingletons' lambda).
                Column {
                    BottomBar()
                    BaseBannerAdContent(AdsProvider.getBannerAll())
                }
            },
            backgroundColor = backgroundColor
        ) {
            // The caller's content fills BaseScreen's body slot, between the top and bottom bars.
            content()
        }
    }
}
