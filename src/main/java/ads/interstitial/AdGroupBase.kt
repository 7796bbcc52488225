package ads.interstitial

import ads.model.AdStatus
import app.ads.banner.AdSlot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * A named set of ad units of one format, tried in list order. The group's status is derived from
 * its units: Ready as soon as one unit holds an ad, else Loading while one is loading, else Shown
 * once one made its impression, else Failure when every unit failed, else None.
 */
abstract class AdGroupBase<T : AdSlot>(
    private val units: List<T>,
    scope: CoroutineScope,
) {
    /** The units in the order they are tried. */
    val groups: List<T> get() = units

    fun adUnits(): List<T> = units

    val status: AdStatus
        @JvmName("currentStatus") get() = groupStatus(units.map { it.status })

    fun status(): AdStatus = status

    /** The group status as a flow, for screens that show or hide the ad slot. */
    val statusFlow: StateFlow<AdStatus> =
        combine(units.map { it.statusFlow }) { statuses -> groupStatus(statuses.toList()) }
            .stateIn(scope, SharingStarted.Eagerly, groupStatus(units.map { it.status }))

    val isLoading: Boolean
        @JvmName("isLoadingNow") get() = units.any { it.status == AdStatus.Loading }

    fun isLoading(): Boolean = isLoading

    val isReady: Boolean
        @JvmName("isReadyNow") get() = units.any { it.status == AdStatus.Ready }

    fun isReady(): Boolean = isReady

    /** True while at least one unit is switched on by the config. */
    val isEnabled: Boolean
        get() = units.any { it.isActive }

    /**
     * Switches the units on or off by the config, one flag per unit in list order; a unit with no
     * flag is switched off.
     */
    fun setEnabled(vararg enabled: Boolean) {
        units.forEachIndexed { index, unit -> unit.setActive(enabled.getOrElse(index) { false }) }
    }

    private fun groupStatus(statuses: List<AdStatus>): AdStatus = when {
        AdStatus.Ready in statuses -> AdStatus.Ready
        AdStatus.Loading in statuses -> AdStatus.Loading
        AdStatus.Shown in statuses -> AdStatus.Shown
        statuses.isNotEmpty() && statuses.all { it == AdStatus.Failure } -> AdStatus.Failure
        else -> AdStatus.None
    }
}
