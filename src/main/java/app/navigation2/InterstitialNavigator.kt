/*
 * Decides when to show interstitial and banner ads around back navigation from four listed
 * screens. A page counter kept in AdsProvider is checked against a remotely configured interval.
 * showAdForDestination preloads the interstitial and shows that screen's banner when the counter
 * is a multiple of the interval. showInterstitialAd later uses the same check to show the
 * interstitial or just navigate up. The counter advances when the ad is skipped or dismissed, and
 * after a dismissal the banner for the screen that was left is shown again after 2 s.
 */
package app.navigation2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import app.ads.AdsProvider
import app.config.RemoteConfigAccess
import app.navigation.actions.ActionIds
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only these destinations count as ad screens, and each has a branch in both when blocks below.
 */
private val targetIds = listOf(
    ActionIds.homeScreen,
    ActionIds.bannerScreen,
    ActionIds.otherBannerScreen,
    ActionIds.articlesScreen
)

/**
 * Check if current destination is ad destination
 */
fun Fragment.isAdFragment(): Boolean {
    val navController = findNavController()
    return isAdDestination(navController)
}

/**
 * Check if destination is ad destination
 */
fun isAdDestination(navController: NavController): Boolean {
    val current = navController.currentBackStackEntry
    // An empty back stack gives a null entry and so false.
    return current != null && current.destination.id in targetIds
}

/**
 * Show ad for destination
 */
fun Fragment.showAdForDestination() {
    val act = activity
    val navController = findNavController()
    val current = navController.currentBackStackEntry
    if (current == null || act == null) return

    val currentPage = AdsProvider.getPageCount()
    val pageNumberAds = RemoteConfigAccess.instance.remoteConfig().pageNumberAds()

    // Example: count 6 with an interval of 3 gives 0, so the ads are loaded and shown; count 7
    // skips everything.
    if (currentPage % pageNumberAds == 0) {
        // Preloads the interstitial that showInterstitialAd shows if the counter is unchanged by
        // then.
        AdsProvider.getInterBack().loadAds(act)
        
        when (current.destination.id) {
            ActionIds.homeScreen -> {
                AdsProvider.getBannerHome().show(act)
                AdsProvider.getNativeHomeAll().loadAds(act)
            }
            ActionIds.bannerScreen -> {
                AdsProvider.getBannerAll().show(act)
            }
            ActionIds.otherBannerScreen -> {
                AdsProvider.getBannerAll().show(act)
            }
            ActionIds.articlesScreen -> {
                AdsProvider.getBannerAll().show(act)
                AdsProvider.getNativeArticles().loadAds(act)
            }
            else -> {}
        }
    }
}

/**
 * Show interstitial ad with callbacks
 */
fun Fragment.showInterstitialAd() {
    val act = activity
    // Captured before any navigateUp, so it names the screen being left, not the one returned to.
    val current = findNavController().currentBackStackEntry
    // A true flag in the arguments skips the ad and the counter update and only navigates up.
    val interstitialShowed = arguments?.getBoolean("interstitialShowed") ?: false

    if (interstitialShowed) {
        navigateUp()
        return
    }

    if (isAdFragment()) {
        val currentPage = AdsProvider.getPageCount()
        val pageNumberAds = RemoteConfigAccess.instance.remoteConfig().pageNumberAds()

        if (currentPage % pageNumberAds == 0) {
            AdsProvider.getInterBack().showAds(
                activity = requireActivity(),
                onNextAction = { isDismissed -> onAdDismissed(current, act, isDismissed) },
                onAdClicked = { AdsProvider.countClick() }
            )
        } else {
            // Skipping advances the counter, e.g. from 4 to 5 with an interval of 3, so the next
            // back press may show the ad.
            AdsProvider.setPageCount(AdsProvider.getPageCount() + 1)
            navigateUp()
        }
    } else {
        navigateUp()
    }
}

private fun Fragment.onAdDismissed(
    current: NavBackStackEntry?, 
    act: FragmentActivity?, 
    isDismissed: Boolean
) {
    // Navigation happens first in every case, so the counter and banner steps run after leaving
    // the screen.
    navigateUp()
    
    // The counter only advances when the ad was dismissed. Otherwise the banner is not refreshed.
    if (isDismissed) {
        AdsProvider.setPageCount(AdsProvider.getPageCount() + 1)
    } else {
        return
    }
    
    GlobalScope.launch(Dispatchers.Main) {
        if (current != null && act != null) {
            // The 2 s wait runs on the main thread. The destroyed check then avoids touching an
            // activity that closed during it.
            delay(2000)
            if (act.isDestroyed) return@launch
            
            when (current.destination.id) {
                ActionIds.homeScreen -> {
                    AdsProvider.getBannerHome().show(act)
                    AdsProvider.getNativeHomeAll().loadAds(act)
                }
                ActionIds.bannerScreen -> {
                    AdsProvider.getBannerAll().show(act)
                }
                ActionIds.otherBannerScreen -> {
                    AdsProvider.getBannerAll().show(act)
                }
                ActionIds.articlesScreen -> {
                    AdsProvider.getBannerAll().show(act)
                    AdsProvider.getNativeArticles().loadAds(act)
                }
                else -> {}
            }
        }
    }
}

/**
 * The same ad steps for callers that pass the fragment as the argument.
 */
object InterstitialNavigator {
    fun showAdForDestination(fragment: Fragment) = fragment.showAdForDestination()

    fun showInterstitialAd(fragment: Fragment) = fragment.showInterstitialAd()
}
