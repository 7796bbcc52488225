/*
 * Shows a banner ad in Compose by driving an ad controller from its status flows and the screen's
 * lifecycle. Lifecycle events are written into a state that keys a load effect: once the
 * controller is Ready and the screen is at least STARTED, it asks for an ad view and stores it in
 * a slot. A second effect counts Shown statuses. After a Shown or Failure status it waits the
 * refresh interval and for the screen to be RESUMED, copies the current view into a second slot
 * and calls loadAd. When destroyOnStop is set, ON_STOP and leaving composition both destroy the ad
 * and clear the request slot.
 */
package app.ads.banner2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ads.banner.BannerAdUnit
import ads.interstitial.FullScreenAdController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import ads.model.AdStatus
import network.NetworkMonitor
import app.ui.window.findActivity

/**
 * Forwards an observer callback unchanged to the caller's handler.
 */
private fun dispatchLifecycleEvent(
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
    source: LifecycleOwner,
    event: Lifecycle.Event
) = onEvent(source, event)

private fun MutableState<Lifecycle.State>.readLifecycleState(): Lifecycle.State = value
private fun MutableState<Lifecycle.State>.writeLifecycleState(state: Lifecycle.State) {
    value = state
}

private fun MutableIntState.readImpressionCount(): Int = intValue
private fun MutableIntState.writeImpressionCount(count: Int) {
    intValue = count
}

private fun createBannerDisposable(
    stopOnDispose: Boolean,
    bannerAdGroup: FullScreenAdController,
    adViewState: MutableState<AdSlot?>
): DisposableEffectResult =
    BannerDisposeHandler(
        stopOnDispose = stopOnDispose,
        bannerAdGroup = bannerAdGroup,
        adViewState = adViewState
    )

private fun handleBannerLifecycleEvent(
    stopOnDispose: Boolean,
    bannerAdGroup: FullScreenAdController,
    lifecycleState: MutableState<Lifecycle.State>,
    adViewState: MutableState<AdSlot?>,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    // Stores the event's target state (ON_PAUSE gives STARTED, ON_STOP gives CREATED) so the load
    // effect, which is keyed on this state, runs again.
    lifecycleState.writeLifecycleState(event.targetState)
    // Emptying the slot here means the next start finds no view and can request a fresh one once
    // the status is Ready.
    if (event == Lifecycle.Event.ON_STOP && stopOnDispose) {
        bannerAdGroup.destroyAd()
        adViewState.writeAdView(null)
    }
}

@Composable
fun bannerAdContent(
    bannerAdGroup: FullScreenAdController,
    modifier: Modifier = Modifier,
    reloadWhenStartedIfAdExists: Boolean = true,
    isAutoRefreshEnabled: Boolean = true,
    refreshIntervalSeconds: Int = 15,
    collapsibleInterval: Int = 0,
    isCollapsible: Boolean = false,
    destroyOnStop: Boolean = true,
) {
    // Nothing is shown in previews
    if (LocalInspectionMode.current) {
        return
    }
    // Without a connection nothing further is composed, so no effects or observers are set up
    // until a later recomposition finds the network connected.
    if (!NetworkMonitor.isConnected()) {
        return
    }
    val context = LocalContext.current
    // Try get Activity
    val currentActivity = context.findActivity()
    //view
    val adView = remember { mutableStateOf<AdSlot?>(null) }
    // Holds a copy of the requested view, taken just before each refresh load and passed to the UI
    // as the view to show.
    val showView = remember { mutableStateOf<AdSlot?>(null) }

    val loadingAdState = bannerAdGroup.adStatus.collectAsState()
    val isAdVisible = bannerAdGroup.isBannerVisible.collectAsState()

    // Starts at INITIALIZED; registering the observer replays events up to the owner's current
    // state, which brings this value up to date.
    val lifecycleState = remember { mutableStateOf(Lifecycle.State.INITIALIZED) }

    //impression count, decides whether the next reload is collapsible
    val impressionCount = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so the handler is created once and keeps the first destroyOnStop and
    // controller values it received.
    DisposableEffect(Unit) {
        createBannerDisposable(
            stopOnDispose = destroyOnStop,
            bannerAdGroup = bannerAdGroup,
            adViewState = adView
        )
    }

    // Observe lifecycle
    observeLifecycle { owner, event ->
        handleBannerLifecycleEvent(
            stopOnDispose = destroyOnStop,
            bannerAdGroup = bannerAdGroup,
            lifecycleState = lifecycleState,
            adViewState = adView,
            owner = owner,
            event = event
        )
    }

    // banner ad Preload requests
    LaunchedEffect(loadingAdState.readAdLoadState(), lifecycleState.readLifecycleState()) {
        // Collapsible banners request on every key change. Other banners request only when the
        // status is Ready and either no view exists yet or reloadWhenStartedIfAdExists is true.
        if (isCollapsible || (
                    loadingAdState.readAdLoadState() == AdStatus.Ready && (adView.readAdView() == null || reloadWhenStartedIfAdExists)
                    )
        ) {
            // After ON_STOP the target state is CREATED, so nothing is requested until ON_START
            // moves the state back to STARTED.
            if (lifecycleState.readLifecycleState().isAtLeast(Lifecycle.State.STARTED)) {
                val loadedAdView = bannerAdGroup.requestAdView(
                    currentActivity,
                    isCollapsible,
                )
                // A null result from the controller clears the slot.
                adView.writeAdView(loadedAdView?.let { AdSlot(it) })
            }
        }
    }

    // Refresh the banner after the interval once the current ad was shown or failed
    LaunchedEffect(loadingAdState.readAdLoadState()) {
        // The effect is keyed on status alone, so each change into Shown adds exactly one
        // impression.
        if (loadingAdState.readAdLoadState() == AdStatus.Shown) {
            impressionCount.writeImpressionCount(impressionCount.readImpressionCount() + 1)
        }
        // `&&` binds tighter than `||`, so this returns when auto-refresh is off or when the
        // status is neither Shown nor Failure.
        if (!isAutoRefreshEnabled || loadingAdState.readAdLoadState() != AdStatus.Shown &&
            loadingAdState.readAdLoadState() != AdStatus.Failure
        ) {
            return@LaunchedEffect
        }
        // Waits one second less than the interval, for example 14000 ms with the default of 15. An
        // interval of 1 or less gives no wait.
        delay((refreshIntervalSeconds - 1) * 1000L)
        // Holds the refresh until the screen is resumed again.
        snapshotFlow { lifecycleState.readLifecycleState() }.first { it.isAtLeast(Lifecycle.State.RESUMED) }
        if (lifecycleState.readLifecycleState().isAtLeast(Lifecycle.State.RESUMED)) {
            // The current view is kept in showView so the UI still has one to show while the next
            // ad loads.
            showView.writeAdViewState(adView.readAdView())
            // The collapsible flag comes from the count modulo collapsibleInterval + 1. With an
            // interval of 2, count 1 gives 1 % 3 = 1 (collapsible) and count 3 gives 0 (normal).
            // With an interval of 0, every count gives 0.
            bannerAdGroup.loadAd(
                currentActivity,
                isCollapsible = impressionCount.readImpressionCount() % (collapsibleInterval + 1) != 0
            )
        }
    }

    //Render ad UI banner ad view
    if (isAdVisible.isAdVisible() && loadingAdState.readAdLoadState() != AdStatus.Failure) {
        val adViewRequest = adView.readAdView()
        val adViewShow = showView.readAdViewHolder()
        bannerAdContentUi(
            adViewRequestActive = adViewRequest,
            adViewToShow = adViewShow,
            modifier = modifier
                .fillMaxWidth()
                .heightIn(
                    min = when (bannerAdGroup.bannerSize) {
                        // The minimum height follows the controller's banner size, so space is
                        // reserved before an ad view exists.
                        BannerAdUnit.BannerSize.LargeBanner -> 100.dp
                        BannerAdUnit.BannerSize.MediumRectangle -> 250.dp
                        BannerAdUnit.BannerSize.SmallBanner -> 60.dp
                    }
                )
                .border(0.dp, Color.LightGray),
        )
    }
}

private fun State<Boolean>.isAdVisible(): Boolean {
    return this.value
}

private fun State<AdStatus>.readAdLoadState(): AdStatus {
    return this.value
}

private fun MutableState<AdSlot?>.readAdView(): AdSlot? {
    return this.value
}

private fun MutableState<AdSlot?>.writeAdView(adView: AdSlot?) {
    this.value = adView
}

/**
 * Reads the same kind of state as readAdView and is used for showView.
 */
private fun MutableState<AdSlot?>.readAdViewHolder(): AdSlot? {
    return this.value
}

private fun MutableState<AdSlot?>.writeAdViewState(adView: AdSlot?) {
    this.value = adView
}

@Composable
fun observeLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    // Keyed on the owner, so a new owner disposes the old observer and registers a new one.
    DisposableEffect(lifecycleOwner) {
        createLifecycleDisposable(
            owner = lifecycleOwner,
            onEvent = onEvent
        )
    }
}

private fun createLifecycleDisposable(
    owner: LifecycleOwner,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
): DisposableEffectResult {
    val observer = LifecycleEventObserver { source, event ->
        dispatchLifecycleEvent(onEvent, source, event)
    }
    // Adding the observer delivers events up to the owner's current state, so onEvent runs at once
    // for a started screen.
    owner.lifecycle.addObserver(observer)
    // The returned result removes the observer when the effect leaves composition or its key
    // changes.
    return LifecycleObserverDisposable(owner = owner, observer = observer)
}
