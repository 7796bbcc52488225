/*
 * Runs a paged recap screen in Compose, with a reminder flow and native ad slots. Content() keeps
 * its own pager, selected page and chosen reminder time in remembered state. The fragment fields
 * hold whether each dialog is shown, so the bottom bar, top bar and both dialogs all read and
 * write the same values. The pager's page count comes from viewModel.uiState.recapTypes, and each
 * button handler looks up the settled page in that list to pick analytics parameters or the
 * reminder type. Native ads are loaded from onStart, from every page change and from onExit.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.recap_detail

import ads.AdManager
import adlayout.NativeContainerBinding
import adview.NativeAdContent
import android.util.Log
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.fragment.app.viewModels
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.BloodSugarApplication
import com.pritevik.bloodpressure.bloodsugartracking.databinding.NativeAdsOnboardMetaBinding
import com.pritevik.bloodpressure.bloodsugartracking.databinding.NativeAdsOpenBinding
import com.pritevik.bloodpressure.bloodsugartracking.databinding.NativeAdsPlaceholderBinding
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import common.Analytics
import common.AppConfig
import components.BottomFullButton
import components.TopBarHealth
import dialogs.ReminderDialogScreen
import dialogs.TimeDialogScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.modifier.noRippleClickable
import app.ui.modifier.roundedShape
import navigation.navigateSafely
import theme.appTextStyle
import theme.colorBackgroundStart
import viewmodel.RecapDetailViewModel
import widgets.AppScaffold
import java.util.Calendar
import java.util.Date

/**
 * Hosts the recap pager; the dialog flags are Compose state on the fragment instance rather than
 * remembered values, so they last as long as the fragment object and trigger recomposition when
 * the callbacks below change them.
 */
class SelsaLorFragment : BaseComposeFragment() {
    /**
     * Supplies uiState.recapTypes, which sets the number of pages, and createReminder, which the
     * reminder dialog's confirm button calls.
     */
    private val viewModel: RecapDetailViewModel by viewModels()

    private var showReminderDialog by mutableStateOf(false)
    private var isSaving by mutableStateOf(false)
    private var showTimePicker by mutableStateOf(false)

    @Composable
    override fun Content() {
        // Starts at 0L, the epoch instant, so before any time is picked the hour and minute are
        // the local-zone time of the epoch, for example 0 and 0 when the default zone is UTC.
        var initialDateMillis by remember { mutableLongStateOf(0L) }
        // Hour and minute are recomputed whenever the chosen time changes
        val selectedHour by remember(initialDateMillis) {
            // The key on remember throws this state away and builds a new one each time
            // initialDateMillis changes; the value is only ever read, never assigned.
            mutableIntStateOf(
                Calendar.getInstance().apply {
                    time = Date(initialDateMillis)
                }.get(Calendar.HOUR_OF_DAY)
            )
        }
        val selectedMinute by remember(initialDateMillis) {
            mutableIntStateOf(
                Calendar.getInstance().apply {
                    time = Date(initialDateMillis)
                }.get(Calendar.MINUTE)
            )
        }
        // The count lambda reads the list size, so the pager follows changes to recapTypes; with
        // an empty list the count is 0 and no page exists.
        val pageState = rememberPagerState(pageCount = { viewModel.uiState.recapTypes.size })
        // Mirrors pageState.currentPage for the bottom bar; it starts at 0 and is updated only by
        // the collector below.
        var selectedItem by remember { mutableIntStateOf(0) }
        val coroutineScopeVm = rememberCoroutineScope()

        // Track the current page and reload the native ad on every page change
        LaunchedEffect(Unit) {
            // snapshotFlow also emits the first page once when the effect starts, so the recap ad
            // is loaded on first composition as well as in onStart.
            snapshotFlow { pageState.currentPage }.collectLatest { page ->
                selectedItem = page
                AdManager.recapNativeAd.load(BloodSugarApplication.instance)
            }
        }

        AppScaffold(
            modifier = Modifier
                .background(color = colorBackgroundStart())
                .systemBarsPadding(),
            bottomBar = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The bar shows a plain Continue text only on the last page; for example, with
                    // three recap types it appears when selectedItem is 2, and with no recap types
                    // the test is 0 == -1, so BottomFullButton is shown.
                    if (selectedItem == pageState.pageCount - 1) {
                        Text(
                            text = stringResource(R.string.continue_text),
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                                .clip(roundedShape(10.dp))
                                .background(colorBackgroundStart())
                                .noRippleClickable {
                                    Analytics.logEvent("recap_scr_continue_click")
                                    navigateSafely(SelsaLorFragmentDirections.actionSelsaLorFragmentToNext())
                                }
                                .padding(vertical = 12.dp),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = appTextStyle(18, 400)
                        )
                    } else {
                        BottomFullButton(
                            state = viewModel.uiState,
                            currentPage = selectedItem,
                            onNextClick = {
                                val nextParams = ParametersBuilder()
                                val recapNow = viewModel.uiState.recapTypes.getOrNull(pageState.settledPage)
                                if (recapNow == RecapType.Sugar) {
                                    nextParams.param("Sugar", "next")
                                }
                                if (recapNow == RecapType.Pressure) {
                                    nextParams.param("Pressure", "next")
                                }
                                if (recapNow == RecapType.Medicine) {
                                    nextParams.param("Medicine", "next")
                                }
                                Log.d("EventTracking", "logEvent: recap_scr_next_click with ${nextParams.bundle}")
                                Firebase.analytics.logEvent("recap_scr_next_click") {
                                    val recapType = viewModel.uiState.recapTypes.getOrNull(pageState.settledPage)
                                    if (recapType == RecapType.Sugar) {
                                        param("Sugar", "next")
                                    }
                                    if (recapType == RecapType.Pressure) {
                                        param("Pressure", "next")
                                    }
                                    if (recapType == RecapType.Medicine) {
                                        param("Medicine", "next")
                                    }
                                }
                                if (pageState.currentPage == pageState.pageCount - 1) {
                                    Analytics.logEvent("recap_scr_continue_click")
                                    navigateSafely(SelsaLorFragmentDirections.actionSelsaLorFragmentToNext())
                                } else {
                                    // animateScrollToPage suspends, so it runs in the
                                    // composition-scoped coroutine; an exception from the scroll
                                    // is printed instead of being thrown out of the launched job.
                                    coroutineScopeVm.launch {
                                        try {
                                            pageState.animateScrollToPage(pageState.currentPage + 1)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            },
                            onSkipClick = {
                                navigateSafely(SelsaLorFragmentDirections.actionSelsaLorFragmentToNext())
                                val skipParams = ParametersBuilder()
                                val recapNow = viewModel.uiState.recapTypes.getOrNull(pageState.settledPage)
                                if (recapNow == RecapType.Sugar) {
                                    skipParams.param("Sugar", "skip")
                                }
                                if (recapNow == RecapType.Pressure) {
                                    skipParams.param("Pressure", "skip")
                                }
                                if (recapNow == RecapType.Medicine) {
                                    skipParams.param("Medicine", "skip")
                                }
                                Log.d("EventTracking", "logEvent: recap_scr_skip_click with ${skipParams.bundle}")
                                Firebase.analytics.logEvent("recap_scr_skip_click") {
                                    val recapType = viewModel.uiState.recapTypes.getOrNull(pageState.settledPage)
                                    if (recapType == RecapType.Sugar) {
                                        param("Sugar", "skip")
                                    }
                                    if (recapType == RecapType.Pressure) {
                                        param("Pressure", "skip")
                                    }
                                    if (recapType == RecapType.Medicine) {
                                        param("Medicine", "skip")
                                    }
                                }
                            }
                        )
                    }
                    // Box stacks its children, so when ads are enabled the ad content is drawn on
                    // top of the invisible placeholder, and the placeholder keeps the bar's height
                    // steady whether or not the ad has been drawn.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                            .padding(bottom = 8.dp)
                    ) {
                        // Invisible placeholder that reserves the space of the native ad
                        AndroidViewBinding(
                            factory = { inflater, parent, attachToParent ->
                                val binding = NativeContainerBinding.inflate(inflater, parent, attachToParent)
                                binding.root.addView(
                                    NativeAdsPlaceholderBinding.inflate(inflater, parent, attachToParent).root
                                )
                                binding.root.visibility = View.INVISIBLE
                                binding
                            },
                            modifier = Modifier.fillMaxWidth()
                        )
                        // When this check is false only the invisible placeholder remains, so the
                        // space below the buttons stays reserved but blank.
                        if (AppConfig.isNativeAdEnabled()) {
                            NativeAdContent(
                                AdManager.recapNativeAd,
                                NativeAdsOpenBinding::inflate,
                                Modifier.fillMaxWidth(),
                                metaBindingFactory = NativeAdsOnboardMetaBinding::inflate
                            )
                        }
                    }
                }
            },
            backgroundColor = Color(0xFFDDF4FF)
        ) {
            // Page content and the reminder entry point live in the top bar; the callback below
            // resets the time and opens the reminder dialog.
            TopBarHealth(
                state = viewModel.uiState,
                pagerState = pageState,
                onSetReminderClick = {
                    Analytics.logEvent("recap_scr_set_reminder_click")
                    initialDateMillis = 0L
                    showReminderDialog = true
                }
            )
        }

        // The dialog reads the fragment's showReminderDialog flag and the remembered time, so
        // resetting initialDateMillis to 0L before opening it also resets the hour and minute the
        // dialog and time picker start from.
        ReminderDialogScreen(
            showDialog = showReminderDialog,
            millisValue = initialDateMillis,
            type = "",
            onDismissRequest = { showReminderDialog = false },
            onTimeClick = { showTimePicker = true },
            onConfirmClick = { note ->
                Analytics.logEvent("recap_scr_popup_reminder_save_click")
                isSaving = true
                viewModel.createReminder(
                    hour = selectedHour,
                    minute = selectedMinute,
                    note = note,
                    type = if (viewModel.uiState.recapTypes.getOrNull(pageState.settledPage) == RecapType.Sugar) {
                        // Only a Sugar page maps to a blood sugar reminder; Pressure, Medicine, or
                        // a null page index all fall to BloodPressure.
                        ReminderType.BloodSugar
                    } else ReminderType.BloodPressure
                )
            },
            onCloseClick = { Analytics.logEvent("health_scr_popup_reminder_close_click") },
            onCancelClick = { Analytics.logEvent("health_scr_popup_reminder_cancel_click") },
            onNoteClick = { Analytics.logEvent("health_scr_popup_reminder_note_click") }
        )

        // The picker opens at the current selectedHour and selectedMinute; a pick closes it and
        // updates initialDateMillis, which through the remember keys recomputes both values.
        TimeDialogScreen(
            showTimePicker = showTimePicker,
            onDismissClick = { showTimePicker = false },
            initHour = selectedHour,
            initMinute = selectedMinute,
            onSelectedItem = { hour, minute ->
                showTimePicker = false
                val newDateTime = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                }
                initialDateMillis = newDateTime.time.time
            }
        )
    }

    /**
     * Runs each time the fragment becomes started, so returning to this screen reloads the recap
     * ad and logs the screen event again.
     */
    override fun onStart() {
        super.onStart()
        AdManager.recapNativeAd.load(BloodSugarApplication.instance)
        Analytics.logEvent("recap_scr")
    }

    /**
     * Calls the base exit handling first and then loads the exit native ad.
     */
    override fun onExit() {
        super.onExit()
        AdManager.exitNativeAd.load(BloodSugarApplication.instance)
    }
}
