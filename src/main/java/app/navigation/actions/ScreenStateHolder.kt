package app.navigation.actions

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The destination the navigation host shows, which MainActivity keeps up to date, so app-wide
 * dialogs can tell the main (bottom bar) screens from the others.
 */
object ScreenStateHolder {
    val currentScreen = MutableStateFlow(Screen(0))
}

data class Screen(val destinationId: Int) {
    fun isMainScreen(): Boolean = destinationId in listOf(
        ActionIds.homeScreen, ActionIds.otherBannerScreen, ActionIds.bannerScreen, ActionIds.articlesScreen,
    )
}
