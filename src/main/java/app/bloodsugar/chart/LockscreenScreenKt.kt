/*
 * Draws a lockscreen overlay with a clock, a close button and an app card whose white panel either
 * prompts for first entries or lists blood sugar readings. The public lockscreenScreen passes its
 * list and six callbacks to lockscreenContent, which lays out the page and routes each callback.
 * onFirst fires on a card tap, onSecond on the chip with the Settings icon, and onThird on the
 * close button. onFourth to onSixth go to the three rows of the empty view. AnimatedContent picks
 * emptyDataView or dataView from sugars.isEmpty(). dataView reads the display unit from
 * AppSettingsState and formats every value with it.
 */
package app.bloodsugar.chart

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.bloodsugar.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import app.monitor.AppSettingsState
import app.ui.button.AppButton
import app.util.formatDateTime
import app.datetime.DateTimeFormats
import app.ui.modifier.appBorder
import app.ui.modifier.appShadow
import app.clock.DigitalClock
import theme.AppColors
import theme.AppTypography
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Every parameter has a default, so the screen can be composed with no arguments: an empty list
 * shows the empty view and every tap does nothing. The six callbacks are passed through unchanged;
 * what each one is bound to is decided in lockscreenContent.
 */
@Composable
fun lockscreenScreen(
    sugars: ImmutableList<BloodSugar> = persistentListOf(),
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
    onThird: () -> Unit = {},
    onFourth: () -> Unit = {},
    onFifth: () -> Unit = {},
    onSixth: () -> Unit = {},
) {
    // A plain forward, so the public signature and the private layout must keep the same parameter
    // order and defaults.
    lockscreenContent(
        sugars = sugars,
        onFirst = onFirst,
        onSecond = onSecond,
        onThird = onThird,
        onFourth = onFourth,
        onFifth = onFifth,
        onSixth = onSixth,
    )
}
/**
 * Shows an empty data view when no blood sugar data is available.
 */
@Composable
private fun emptyDataView(
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit = {}
) {


    // The first 4.dp padding sits outside the rounded clip, so the white card is inset from its
    // parent. The 18.dp padding after background is inner spacing inside the white area.
    Column(
        modifier = Modifier
            .padding(4.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .border(0.dp, Color.Transparent, RoundedCornerShape(10.dp))
            .padding(18.dp)
    ) {


        // The heading is followed by three rows built the same way, each bound to one callback.
        Text(text = stringResource(R.string.lockscreen_no_data), color = AppColors.textPrimary(),
            style = AppTypography.titleSmallStyle()
        )

        // First button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onFirst() }
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so accessibility services read the row from its
            // text and button label.
            Image(
                painter = painterResource(R.drawable.ic_lockscreen_first),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )

            // weight(1f) gives the text all the width left over after the 36.dp icon, the 12.dp
            // gaps and the button, which pushes the button to the end of the row.
            Text(text = stringResource(R.string.lockscreen_first_entry),
                modifier = Modifier.weight(1f),
                color = Color(0xFF2BB1E5),
                style = AppTypography.bodyLargeStyle()
            )

            // Both the whole row and this button call onFirst, so a tap anywhere in the row has
            // the same effect. widthIn(min = 120.dp) keeps the three buttons at least the same
            // width so they line up.
            AppButton(
                text = stringResource(R.string.lockscreen_action_primary),
                modifier = Modifier.widthIn(min = 120.dp),
                shape = RoundedCornerShape(7.dp),
                border = BorderStroke(1.dp, AppColors.primaryColor()),
                height = 30.dp,
                contentPadding = PaddingValues(horizontal = 4.dp),
                onClick = onFirst
            )
        }

        // Second button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSecond() }
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The second row repeats the first row's layout with its own icon, text and onSecond.
            Image(
                painter = painterResource(R.drawable.ic_lockscreen_second),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )

            // Same weight rule as the first row: this text takes the leftover width and the button
            // stays at the end.
            Text(text = stringResource(R.string.lockscreen_second_entry),
                modifier = Modifier.weight(1f),
                color = Color(0xFF2BB1E5),
                style = AppTypography.bodyLargeStyle()
            )

            // This button uses the secondary action label. The first and third rows share the
            // primary one.
            AppButton(
                text = stringResource(R.string.lockscreen_action_secondary),
                modifier = Modifier.widthIn(min = 120.dp),
                shape = RoundedCornerShape(7.dp),
                border = BorderStroke(1.dp, AppColors.primaryColor()),
                height = 30.dp,
                contentPadding = PaddingValues(horizontal = 4.dp),
                onClick = onSecond
            )
        }

        // Third button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onThird() }
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The third row's callback defaults to a no-op in this function, so the row still
            // draws and takes taps when no handler is given.
            Image(
                painter = painterResource(R.drawable.ic_lockscreen_third),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )

            // Same color and style as the other two entry texts, so the three rows look alike.
            Text(text = stringResource(R.string.lockscreen_third_entry),
                modifier = Modifier.weight(1f),
                color = Color(0xFF2BB1E5),
                style = AppTypography.bodyLargeStyle()
            )

            // This reuses lockscreen_action_primary, the same label as the first row, but calls
            // onThird.
            AppButton(
                text = stringResource(R.string.lockscreen_action_primary),
                modifier = Modifier.widthIn(min = 120.dp),
                shape = RoundedCornerShape(7.dp),
                border = BorderStroke(1.dp, AppColors.primaryColor()),
                height = 30.dp,
                contentPadding = PaddingValues(horizontal = 4.dp),
                onClick = onThird
            )
        }


    }
}

/**
 * Shows the data view with actual blood sugar readings.
 */
@Composable
private fun dataView(
    sugars: ImmutableList<BloodSugar>
) {
    // Determine the entry showing the minimum and maximum values
    val lowestSugar by remember(sugars) { derivedStateOf { sugars.minByOrNull { it.valueInMGDL } } }
    // Both extremes are compared by valueInMGDL, so the choice does not depend on the display
    // unit. On ties, minByOrNull and maxByOrNull keep the first matching element in list order:
    // for values 90, 140, 140 the highest is the first 140 entry. On an empty list both are null,
    // and the "--" fallbacks below cover that. remember is keyed on sugars, so a new list
    // recomputes both.
    val highestSugar by remember(sugars) { derivedStateOf { sugars.maxByOrNull { it.valueInMGDL } } }
    // collectAsState recomposes this view whenever the unit setting changes, so every value,
    // pattern and unit label below switches together.
    val unit by AppSettingsState.bloodSugarUnit.collectAsState()

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Two cards with weight(1f) each split the row width equally after the 8.dp gap: lowest on
        // the left, highest on the right.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // appShadow comes before clip, and clip only affects the modifiers after it, so the
            // shadow is not cut to the rounded shape while the background and border are.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .appShadow(4.dp, 1.dp, AppColors.shadowColor(), RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .appBorder(10.dp)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // SpaceBetween puts the caption at the start and the reading time at the end of
                // the card's top line.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This caption labels the card. The matching highest card uses
                    // lockscreen_highest.
                    Text(
                        text = stringResource(R.string.lockscreen_lowest),
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.captionStyle()
                    )

                    // formatDateTime receives a 24-hour pattern and a fallback pattern with an
                    // AM/PM marker; which one applies is decided inside formatDateTime. With no
                    // reading the text is "--".
                    Text(
                        text = lowestSugar?.let {
                            formatDateTime(
                                it.recordTime,
                                pattern24h = "MMM dd, HH:mm",
                                patternFallback = "MMM dd, h:mm a"
                            )
                        } ?: "--",
                        style = AppTypography.bodyMediumStyle()
                    )
                }

                // Both texts use alignByBaseline, so the large value and the smaller unit label
                // share one text baseline despite their different font sizes.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // unit.formatPattern and getValueByUnit turn the stored reading into the
                    // selected unit, and String.format uses the default locale for the decimal
                    // separator. The value takes its status color, and infoColor is used only when
                    // there is no reading.
                    Text(
                        text = lowestSugar?.let { String.format(unit.formatPattern, it.getValueByUnit(unit)) } ?: "--",
                        modifier = Modifier.alignByBaseline(),
                        color = lowestSugar?.status?.let { Color(it.color) } ?: AppColors.infoColor(),
                        style = AppTypography.headlineStyle()
                    )

                    // Shows the unit name followed by the note string in parentheses.
                    Text(
                        text = "${unit.unit} (${stringResource(R.string.lockscreen_unit_note)})",
                        modifier = Modifier.alignByBaseline(),
                        color = AppColors.successColor(),
                        style = AppTypography.bodyMediumStyle()
                    )
                }
            }

            // This card mirrors the lowest card but reads highestSugar. Changes to one card's
            // layout should be made to both.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .appShadow(4.dp, 1.dp, AppColors.shadowColor(), RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .appBorder(10.dp)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Same top line layout as the lowest card: caption at the start, time at the end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The caption for the highest card.
                    Text(
                        text = stringResource(R.string.lockscreen_highest),
                        color = AppColors.surfaceVariant(),
                        style = AppTypography.captionStyle()
                    )

                    // Same two-pattern time formatting as the lowest card, with "--" when the list
                    // is empty.
                    Text(
                        text = highestSugar?.let {
                            formatDateTime(
                                it.recordTime,
                                pattern24h = "MMM dd, HH:mm",
                                patternFallback = "MMM dd, h:mm a"
                            )
                        } ?: "--",
                        style = AppTypography.bodyMediumStyle()
                    )
                }

                // Baseline-aligned value and unit, as in the lowest card.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Formatting and coloring match the lowest card, with the same null fallbacks.
                    Text(

                        text = highestSugar?.let { String.format(unit.formatPattern, it.getValueByUnit(unit)) } ?: "--",
                        modifier = Modifier.alignByBaseline(),
                        color = highestSugar?.status?.let { Color(it.color) } ?: AppColors.infoColor(),
                        style = AppTypography.headlineStyle()
                    )
                    // The same unit label as the lowest card, so both cards read the same.
                    Text(
                        text = "${unit.unit} (${stringResource(R.string.lockscreen_unit_note)})",
                        modifier = Modifier.alignByBaseline(),
                        color = AppColors.successColor(),
                        style = AppTypography.bodyMediumStyle()
                    )
                }
            }
        }

        // Table of all readings
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .appShadow(4.dp, 1.dp, AppColors.shadowColor(), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .appBorder(10.dp)
                .padding(12.dp)
        ) {
            // The header weights 1, 1 and 1.5 add up to 3.5, so the time and value columns each
            // get 2/7 of the width and the status column 3/7. Each data row uses the same weights
            // so its cells line up under these headers.
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The time header sits above the date and time column of each row.
                Text(
                    text = stringResource(R.string.lockscreen_time_header),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.textStyle(16, 800)
                )

                // The value column header is the current unit name, so it changes with the unit
                // setting.
                Text(
                    text = unit.unit,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = AppTypography.textStyle(16, 800)
                )

                // The status header is end-aligned, as the status text in each row is.
                Text(

                    text = stringResource(R.string.lockscreen_status_header),
                    modifier = Modifier.weight(1.5f),
                    textAlign = TextAlign.End,
                    style = AppTypography.textStyle(16, 800)
                )
            }


            // Rows come out in the order of the given list, with no sorting. Each row is composed
            // inside a plain Column, so all rows are laid out at once.
            sugars.forEach {
                // Each reading gets one row using the header's 1, 1 and 1.5 weights.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first cell stacks the date above the time within its 2/7 share.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Only month and day are shown here, and the time goes on the next line.
                        Text(
                            text = formatDateTime(it.recordTime, "MMM dd"),
                            color = AppColors.textPrimary(),
                            style = AppTypography.textStyle(13, 500)
                        )
                        // The table always uses the 24-hour pattern from DateTimeFormats, unlike
                        // the summary cards, which are given a fallback pattern.
                        Text(
                            text = formatDateTime(it.recordTime, DateTimeFormats.TIME_24H_PATTERN),
                            color = AppColors.successColor(),
                            style = AppTypography.textStyle(12, 500)
                        )
                    }
                    // The value uses the same unit conversion and locale formatting as the cards
                    // and is colored by the reading's status.
                    Text(
                        text = String.format(unit.formatPattern, it.getValueByUnit(unit)),
                        modifier = Modifier.weight(1f),
                        color = Color(it.status.color),
                        textAlign = TextAlign.Center,
                        style = AppTypography.textStyle(14, 500)
                    )
                    // The status label comes from the status's string resource and shares the
                    // value's color.
                    Text(
                        text = stringResource(it.status.titleId),
                        modifier = Modifier.weight(1.5f),
                        color = Color(it.status.color),
                        textAlign = TextAlign.End,
                        style = AppTypography.textStyle(14, 500)
                    )
                }

            }
        }
    }
}

/**
 * Main content for the lockscreen screen.
 */
@Composable
private fun lockscreenContent(
    sugars: ImmutableList<BloodSugar> = persistentListOf(),
    onFirst: () -> Unit = {},
    onSecond: () -> Unit = {},
    onThird: () -> Unit = {},
    onFourth: () -> Unit = {},
    onFifth: () -> Unit = {},
    onSixth: () -> Unit = {}
) {
    // The horizontal and bottom paddings come before systemBarsPadding, so the system bar insets
    // are added on top of them rather than replacing them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .padding(bottom = 10.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With the spacer below, the leftover height is split 1:2. The clock sits one third of the
        // way down the free space, and the card is pushed toward the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The clock has no parameters here and is composed as is.
        DigitalClock()

        // This takes two thirds of the leftover height, below the clock.
        Spacer(modifier = Modifier.weight(2f))

        // The close button calls onThird. The circle clip applies to everything after it, so the
        // padded background shows as a grey circle. align(End) moves it to the right, although the
        // column centers its children.
        IconButton(
            onClick = onThird,
            modifier = Modifier
                .clip(CircleShape)
                .size(24.dp)
                .padding(2.dp)
                .background(Color(0xCC8D8D8D))
                .align(Alignment.End)
        ) {
            // The icon has no content description, so it is read without a label.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        // Tapping the card calls onFirst, with indication set to null so no ripple is shown.
        // Clickable children such as the settings chip and the empty view rows handle their own
        // taps, so those do not reach onFirst.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onFirst() }
                .background(AppColors.primaryColor()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The header row holds the app icon, the app name and the settings chip. Its padding
            // has no bottom side, because the column's 12.dp spacing separates it from the panel.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ContentScale.Crop fills the 24.dp square, and the clip rounds it. The black
                // background shows behind any transparent parts of the icon.
                Image(
                    painter = painterResource(R.drawable.ic_app),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .border(0.5.dp, Color.White, RoundedCornerShape(5.dp))
                        .background(Color.Black),
                    contentScale = ContentScale.Crop
                )

                // weight(1f) lets the name take the free width, which keeps the chip at the end of
                // the row.
                Text(
                    text = stringResource(R.string.app_name),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.titleLargeStyle().copy(color = Color.White)
                )

                // Clip comes before clickable, so the tap feedback is bounded by the rounded chip
                // shape. A tap here calls onSecond.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onSecond() }
                        .background(Color.White)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This Settings icon has a content description, unlike the other icons on the
                    // screen.
                    Icon(
                        imageVector = Icons.Default.Settings,
                        contentDescription = stringResource(R.string.lockscreen_button_icon),
                        tint = AppColors.primaryColor()
                    )

                    // The chip label uses the primary color on the chip's white background.
                    Text(
                        text = stringResource(R.string.lockscreen_button_text),
                        color = AppColors.primaryColor(),
                        style = AppTypography.titleMediumStyle()
                    )
                }
            }

            // The white panel holds whichever view the animation below shows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The animation runs only when the list switches between empty and non-empty. A
                // new non-empty list keeps the same target state, so the data view just recomposes
                // with the new readings.
                AnimatedContent(targetState = sugars.isEmpty(), label = "") { isEmpty ->
                    if (isEmpty) {
                        // onFourth, onFifth and onSixth become the empty view's first, second and
                        // third row callbacks, in that order.
                        showEmptyDataView(onFourth, onFifth, onSixth)
                    } else {
                        // This branch runs only for a non-empty list, so the extremes in dataView
                        // are not null on this path.
                        showDataView(sugars)
                    }
                }
            }
        }
    }
}

/**
 * A public entry point to the private empty view. Its third callback defaults to a no-op, as
 * emptyDataView's does.
 */
@Composable
fun showEmptyDataView(
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit = {}
) {
    // Passes the callbacks in order with no changes.
    emptyDataView(onFirst, onSecond, onThird)
}

/**
 * A public entry point to the private data view. If it is called directly with an empty list, both
 * cards show "--" and the table shows only its header row.
 */
@Composable
fun showDataView(sugars: ImmutableList<BloodSugar>) {
    dataView(sugars)
}
