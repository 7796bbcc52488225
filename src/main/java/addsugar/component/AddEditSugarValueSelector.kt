/*
 * Lets the user pick a blood sugar level for the form in BloodSugarViewModel in three ways:
 * swiping a horizontal pager of scaled values, tapping the minus and plus icons, or tapping the
 * pager to type a number. The view model's referenceLevel is the shared value. Pager scrolls write
 * it directly, while the icons and the text field write it and then bump index, which makes a
 * LaunchedEffect scroll the pager to match. Pages are integer ticks of the current unit, converted
 * with a factor of 1 or 10. A local isExpanded flag swaps the pager row for a text field that
 * edits state.profile and commits on Done or after focus is lost.
 */
package addsugar.component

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.ui.modifier.onClick
import app.ui.modifier.onTap
import app.ui.modifier.rounded
import app.ui.modifier.clipRectangle
import app.ui.modifier.roundedShape
import res.R
import theme.baseTextStyle
import theme.borderColor
import theme.dividerColor
import theme.secondaryTextColor
import theme.textStyleOf
import app.bloodsugar.state.BloodSugarViewModel

@Composable
fun AddEditSugarValueSelector(state: BloodSugarViewModel, modifier: Modifier = Modifier) {

    // False shows the pager row; true shows the text field until submitValue sets it back to
    // false.
    var isExpanded by remember { mutableStateOf(false) }

    // Converts the stored level to a page index, e.g. 5.6 mmol/L times 10 rounds to page 56;
    // rounding absorbs small float error on either side of the whole number.
    val ticks = when (state.unit) {
        BloodSugarUnit.MGDL -> state.referenceLevel.roundToInt()
        BloodSugarUnit.MMOL -> (state.referenceLevel * 10).roundToInt()
        BloodSugarUnit.Percentage -> (state.referenceLevel * 10).roundToInt()
    }

    // The pager starts on the form's level (a value passed in, else 80 mg/dL, or page 40 = 4.0 for the other units). The page
    // count comes from scaledMaxValue.
    val pagerState = rememberPagerState(initialPage = ticks) { scaledMaxValue(state) }

    // Pages are whole mg/dL, or tenths for the other units
    LaunchedEffect(Unit) {
        // Keyed on Unit, so one collector runs for the life of the composable and reads state.unit
        // afresh on each emission. Every change of currentPage, including those caused by the
        // scroll effect below, overwrites referenceLevel with that page's value.
        snapshotFlow { pagerState.currentPage }.collectLatest { value ->
            state.referenceLevel = when (state.unit) {
                BloodSugarUnit.MGDL -> value.toFloat()
                BloodSugarUnit.MMOL -> value / 10f
                BloodSugarUnit.Percentage -> value / 10f
            }
        }
    }

    // Keyed on index rather than referenceLevel, so only the icons and text entry, which bump
    // index, move the pager; writes coming from the pager itself start no new scroll. After the
    // scroll, the collector above snaps referenceLevel to the page: 5.6 minus 0.1 may land near
    // 5.4999995, which rounds to page 55 and is written back as 5.5.
    LaunchedEffect(state.index) {
        val page = when (state.unit) {
            BloodSugarUnit.MGDL -> state.referenceLevel
            BloodSugarUnit.MMOL -> state.referenceLevel * 10
            BloodSugarUnit.Percentage -> state.referenceLevel * 10
        }.roundToInt()
        pagerState.animateScrollToPage(page)
    }


    if (!isExpanded) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(R.drawable.ic_minus),
                contentDescription = stringResource(R.string.decrease),
                modifier = Modifier
                    .size(24.dp)
                    .onClick {
                        // Upper bounds for the clamp per unit; the lower bound is 0, so pressing
                        // minus at 0 leaves the level at 0.
                        val maxValue = when (state.unit) {
                            BloodSugarUnit.MGDL -> 2822f
                            BloodSugarUnit.MMOL -> 156.0f
                            BloodSugarUnit.Percentage -> 100.0f
                        }

                        val step = when (state.unit) {
                            BloodSugarUnit.MGDL -> 1f
                            BloodSugarUnit.MMOL -> 0.1f
                            BloodSugarUnit.Percentage -> 0.1f
                        }

                        state.referenceLevel = (state.referenceLevel - step)
                            .coerceIn(0f, maxValue)

                        // Bumping index is what moves the pager to the new level; without it
                        // referenceLevel would change while the pager stayed on the old page.
                        state.index++
                    },
                tint = Color.Black
            )

            // maxWidth splits the row into thirds: each page is a third wide, and a third of
            // padding on each side leaves one page centered with a neighbour visible on each side.
            BoxWithConstraints(modifier = Modifier.weight(1f)) {

                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onTap {
                            // Seeds the text field with the current level and a selection past the
                            // end, which TextFieldValue coerces to a cursor after the last
                            // character. In mg/dL the Float still prints with a decimal, e.g.
                            // 80.0.
                            state.profile = TextFieldValue(
                                state.referenceLevel.toString(),
                                TextRange(Int.MAX_VALUE)
                            )
                            isExpanded = true
                        },
                    pageSize = PageSize.Fixed(maxWidth / 3),
                    contentPadding = PaddingValues(horizontal = maxWidth / 3)
                ) { page ->

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 50.dp),
                        contentAlignment = Alignment.Center
                    ) {

                        // Labels divide by 10 for the tenths units, so page 56 reads 5.6, while
                        // mg/dL shows the raw page number.
                        val value = when (state.unit) {
                            BloodSugarUnit.MGDL -> page.toString()
                            BloodSugarUnit.MMOL -> (page / 10f).toString()
                            BloodSugarUnit.Percentage -> (page / 10f).toString()
                        }

                        // The page the pager reports as current gets the larger black style and
                        // the others the smaller secondary one, which marks the selection between
                        // the dividers.
                        Text(
                            text = value,
                            modifier = Modifier
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = if (pagerState.currentPage == page) {
                                textStyleOf(34, 600, Color.Black)
                            } else {
                                textStyleOf(20, 400, secondaryTextColor)
                            }
                        )
                    }
                }

                // Dividers framing the centered page
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(-0.3333333f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .clipRectangle()
                        .background(dividerColor)
                )

                // A bias of plus or minus one third puts each 1 dp line at about a third and two
                // thirds of the width, e.g. near 100 dp and 200 dp in a 300 dp box, matching the
                // edges of the centered page.
                Spacer(
                    modifier = Modifier
                        .align(BiasAlignment(0.33333337f, 0f))
                        .width(1.dp)
                        .height(24.dp)
                        .clipRectangle()
                        .background(dividerColor)
                )
            }

            Icon(
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = stringResource(R.string.increase),
                modifier = Modifier
                    .size(24.dp)
                    .onClick {
                        val maxValue = when (state.unit) {
                            BloodSugarUnit.MGDL -> 2822f
                            BloodSugarUnit.MMOL -> 156.0f
                            BloodSugarUnit.Percentage -> 100.0f
                        }

                        val step = when (state.unit) {
                            BloodSugarUnit.MGDL -> 1f
                            BloodSugarUnit.MMOL -> 0.1f
                            BloodSugarUnit.Percentage -> 0.1f
                        }

                        // Same clamp and step as the minus icon; in mg/dL, 2822 + 1 stays 2822,
                        // the last page of the 2823-page pager.
                        state.referenceLevel = (state.referenceLevel + step)
                            .coerceIn(0f, maxValue)

                        state.index++
                    },
                tint = Color.Black
            )

        }

    } else {

        // The scope belongs to the expanded branch, so a pending commit is cancelled if that
        // branch leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Delayed commit started when the field loses focus
        var job by remember { mutableStateOf<Job?>(null) }
        val focusRequester = remember { FocusRequester() }

        // Parses the typed text, clamps it to the unit's range and bumps index so the pager
        // scrolls to it; the field closes whether or not parsing succeeded.
        val submitValue = {
            try {
                val maxValue = when (state.unit) {
                    BloodSugarUnit.MGDL -> 2822f
                    BloodSugarUnit.MMOL -> 156.0f
                    BloodSugarUnit.Percentage -> 100.0f
                }
                // Clamping catches values the input filter lets through, e.g. 999999 in mmol/L
                // becomes 156.0.
                state.referenceLevel = state.profile.text.toFloat().coerceIn(0f, maxValue)
                state.index++

            } catch (e: Exception) {
                // Text that does not parse, such as an empty field or a lone dot, throws
                // NumberFormatException here, and referenceLevel and index stay unchanged.
                e.printStackTrace()
            }
            isExpanded = false
        }

        // Requests focus once when the field appears, so typing can start without another tap.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        Box(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .border(1.5.dp, borderColor, roundedShape(22.dp))
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center
        ) {

            // Edits are accepted only when the text is empty or made of digits and dots; a
            // rejected edit is dropped, and the previous state.profile stays on screen.
            BasicTextField(
                value = state.profile,
                onValueChange = {
                    val lastChar = it.text.lastOrNull()
                    if (lastChar == null || it.text.all { char -> char in '0'..'9' || char == '.' }) {
                        // At most one dot and six characters, so 12.5 or 2822.0 pass while 1.2.3
                        // and 1234567 are refused.
                        if (it.text.count { char -> char == '.' } <= 1 && it.text.length <= 6) {
                            state.profile = it
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        if (it.isFocused) {
                            job?.cancel()
                        } else {
                            // Losing focus schedules the commit 100 ms later; if focus returns
                            // first, the branch above cancels it, so a brief focus loss does not
                            // close the field.
                            job = coroutineScope.launch {
                                delay(100)
                                submitValue()
                            }
                        }
                    },
                textStyle = baseTextStyle.copy(color = Color.Black, textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                keyboardActions = KeyboardActions(onDone = { submitValue() }),
                singleLine = true
            )

        }

    }

}

/**
 * Page counts per unit; the last page index is one less than the count, e.g. 2823 pages cover 0 to
 * 2822 mg/dL.
 */
private fun scaledMaxValue(state: BloodSugarViewModel): Int =
    when (state.unit) {
        BloodSugarUnit.MGDL -> 2823
        BloodSugarUnit.MMOL -> 1560
        BloodSugarUnit.Percentage -> 1000
    }
