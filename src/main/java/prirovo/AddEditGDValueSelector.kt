/*
 * A blood sugar reading picker that works in two modes: a swipeable row of values with decrease
 * and increase buttons, and a text field for typing a number. The pager's page index encodes the
 * value, one page per unit in MGDL and one page per tenth in the other units. SelveVanState is
 * shared by both modes: value holds the reading, version is bumped on explicit changes to make the
 * pager scroll, and reading holds the text being typed. Tapping the pager switches to typing, and
 * pressing Done or losing focus parses the text, clamps it, bumps version and switches back.
 */
package prirovo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dalvirel.SelveVanState
import app.navigation.actions.DrawableRes
import app.navigation.actions.ResourceIds
import app.ui.modifier.noRippleClickable
import app.ui.modifier.rippleClickable
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * onValueChange is called after each button press and on entering typing mode, but not after a
 * pager swipe or a committed typed value.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddEditGDValueSelector(
    state: SelveVanState,
    modifier: Modifier = Modifier,
    onValueChange: () -> Unit = {},
    ) {
    // Chooses which of the two modes is shown; it is held with remember, so it resets to the pager
    // on a fresh composition.
    val isEditing = remember { mutableStateOf(false) }

    // Page counts set the reachable range, for example 1560 MMOL pages cover 0.0 to 155.9 and 1000
    // Percentage pages cover 0.0 to 99.9.
    val pagerState = rememberPagerState(
        pageCount = {
            when(state.unit) {
                BloodSugarUnit.MGDL -> 2823
                BloodSugarUnit.MMOL -> 1560
                BloodSugarUnit.Percentage -> 1000
            }
        },
        initialPage = when(state.unit) {
            // These start pages correspond to 80 in MGDL and 4.0 in the other units.
            BloodSugarUnit.MGDL -> 80
            BloodSugarUnit.MMOL -> 40
            BloodSugarUnit.Percentage -> 40
        }
    )

    // Started once, this effect writes the value of every new current page back into state,
    // reading state.unit at each emission; for example, MMOL page 57 gives 5.7.
    LaunchedEffect(Unit) {
        snapshotFlow {
            pagerState.currentPage
        }.collectLatest { index ->
            when(state.unit) {
                BloodSugarUnit.MGDL -> state.value = index.toFloat()
                else -> state.value = index.toFloat() / 10f
            }
        }
    }


    // Keyed on version, not value, so only explicit changes (buttons or committed typing) move the
    // pager. Page scrolls from the collector above change value but not version, so they do not
    // start a scroll loop. In the other units the value is rounded to the nearest 0.1 page.
    LaunchedEffect(state.version) {
        when(state.unit) {
            // In MGDL the value is truncated rather than rounded, so 120.9 scrolls to page 120.
            BloodSugarUnit.MGDL -> pagerState.animateScrollToPage(state.value.toInt())
            else -> pagerState.animateScrollToPage((state.value * 10).roundToInt())
        }
    }

    // Pager mode, showing the scrolling values between the two step buttons.
    if (!isEditing.value) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = DrawableRes.ic_decrease),
                contentDescription = stringResource(id = ResourceIds.decrease),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable {
                        // The step is 1 in MGDL and 0.1 in the other units, clamped at zero; for
                        // example, MMOL 0.05 minus 0.1 becomes 0.
                        when(state.unit) {
                            BloodSugarUnit.MGDL -> {
                                state.value = (state.value - 1).coerceIn(0f, 2822f)
                            }
                            BloodSugarUnit.MMOL -> {
                                state.value = (state.value - 0.1f).coerceIn(0f, 156f)
                            }
                            BloodSugarUnit.Percentage -> {
                                state.value = (state.value - 0.1f).coerceIn(0f, 100f)
                            }
                        }
                        // Without this bump the version effect would not run, and the pager would
                        // keep showing the old value.
                        state.version++
                        onValueChange()
                    },
                tint = Color.Black
            )
            // maxWidth is used so that page size and side padding are each a third of the width,
            // putting the current page in the middle third with one neighbour visible on each
            // side.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f),
            ) {
                // Typing mode starts from value.toString(), so an MGDL value of 80 appears as
                // "80.0".
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable {
                            // switch to manual input, cursor at the end
                            state.reading = TextFieldValue(
                                state.value.toString(),
                                TextRange(Int.MAX_VALUE)
                            )
                            // The text field replaces this row on the next composition.
                            isEditing.value = true
                            onValueChange()
                        },
                    contentPadding = PaddingValues(horizontal = maxWidth / 3),
                    pageSize = PageSize.Fixed(maxWidth / 3),
                    pageContent = { page ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 50.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Labels show the page index in MGDL and the index divided by ten
                            // otherwise; for example, page 57 reads "5.7". Only the current page
                            // gets the large dark style, so labels restyle as the pager moves.
                            Text(
                                text = when(state.unit) {
                                    BloodSugarUnit.MGDL -> (page).toString()
                                    else -> (page.toFloat() / 10f).toString()
                                },
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = if(pagerState.currentPage == page)
                                    AppTypography.createTextStyle(34, 600, Color.Black)
                                else
                                    AppTypography.createTextStyle(20, 400, AppColors.secondaryTextColor()))
                        }
                    }
                )
                // With a horizontal bias of minus one third, the line's left offset is a third of
                // the free width, so it marks the left edge of the middle page.
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(-0.3333333f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .roundedClip()
                        .background(AppColors.dividerColor())
                )
                // This is the matching line on the right edge of the middle page.
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(0.33333337f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .roundedClip()
                        .background(AppColors.dividerColor())
                )
            }
            // Mirrors the decrease button with the same steps and limits, adding instead of
            // subtracting.
            Icon(
                painter = painterResource(id = DrawableRes.ic_increase),
                contentDescription = stringResource(id = ResourceIds.increase),
                modifier = Modifier
                    .size(24.dp)
                    .rippleClickable {
                        when(state.unit) {
                            BloodSugarUnit.MGDL -> {
                                // Clamped to 2822, which is also the last page when the MGDL count
                                // is 2823.
                                state.value = (state.value + 1).coerceIn(0f, 2822f)
                            }
                            BloodSugarUnit.MMOL -> {
                                state.value = (state.value + 0.1f).coerceIn(0f, 156f)
                            }
                            BloodSugarUnit.Percentage -> {
                                state.value = (state.value + 0.1f).coerceIn(0f, 100f)
                            }
                        }
                        state.version++
                        onValueChange()
                    },
                tint = Color.Black
            )
        }
    }else{
        // focusChangedJob holds the pending delayed commit, so that regaining focus can cancel it.
        val coroutineScope = rememberCoroutineScope()
        var focusChangedJob by remember { mutableStateOf<Job?>(null) }
        val focusRequester = remember { FocusRequester() }

        // Commits the typed text by parsing it, clamping it to the unit's limits, and bumping
        // version so the pager scrolls to it. Text that is not a number, such as ".", throws in
        // toFloat and is caught, leaving value and version unchanged. Either way the picker
        // returns to pager mode.
        val handleValueChange = {
            try {
                when(state.unit) {
                    BloodSugarUnit.MGDL ->
                        state.value = state.reading.text.toFloat().coerceIn(0f, 2822f)
                    BloodSugarUnit.MMOL ->
                        state.value = state.reading.text.toFloat().coerceIn(0f, 156f)
                    BloodSugarUnit.Percentage ->
                        state.value = state.reading.text.toFloat().coerceIn(0f, 100f)
                }
                state.version++
            }catch(e: Exception){
                e.printStackTrace()
            }
            isEditing.value = false
        }

        // Runs once when typing mode appears, so the field is focused without a second tap.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        Box(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .border(
                    width = 1.5.dp,
                    color = AppColors.borderColor(),
                    shape = roundedShape(22.dp)
                )
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center
        ) {
            // An edit that fails any check is dropped as a whole and the previous reading stays;
            // for example, "12.3.4" fails the decimal point check and "1234567" fails the length
            // check.
            BasicTextField(
                value = state.reading,
                onValueChange = { input ->
                    // filter for valid input
                    // Every character is checked; empty input passes, so the field can be cleared.
                    if (input.text.all { it in '0'..'9' || it == '.' }) {
                        // check for only one decimal point
                        if (input.text.count { it == '.' } <= 1) {
                            // check for max length
                            if (input.text.length <= 6) {
                                // Storing the whole TextFieldValue keeps the cursor and selection
                                // along with the text.
                                state.reading = input
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused) {
                            // Regaining focus within the delay cancels the pending commit, so a
                            // brief focus flicker does not leave typing mode.
                            focusChangedJob?.cancel()
                        } else {
                            // commit the typed value shortly after focus is lost
                            focusChangedJob = coroutineScope.launch {
                                // The commit waits this long after focus is lost, giving the field
                                // time to regain focus first.
                                delay(100)
                                // Runs the same commit as the Done action, so moving focus away
                                // also saves the typed value.
                                handleValueChange()
                            }
                        }
                    },
                textStyle = AppTypography.defaultTextStyle().copy(
                    color = Color.Black,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                keyboardActions = KeyboardActions(
                    onDone = {
                        handleValueChange()
                    }
                ),
                singleLine = true
            )
        }
    }
}
