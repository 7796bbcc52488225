/*
 * Shows a card, only while state.fasting is true, for choosing whether a blood sugar reading was
 * taken before or after a meal. The choice lives in state.measured, where true means before a meal
 * and false means after. Both TimeBaseButton cells read that flag, one directly and one negated.
 * Each tap writes a debug log line, logs a Firebase Analytics event carrying the chosen value,
 * sets measured, and then calls onClick.
 */
package addsugar.component

import android.util.Log

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.bloodsugar.state.BloodSugarViewModel
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape

import com.pritevik.bloodpressure.bloodsugartracking.R

import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

import theme.AppColors
import theme.AppTypography

/**
 * The modifier goes to the inner Column, not to AnimatedVisibility. The default onClick does
 * nothing. The callers' onClick runs after measured is written, so it can read the new value.
 */
@Composable
fun AddEditSugarTimeBase(
    state: BloodSugarViewModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // When fasting changes, the card's height and opacity animate together. Once fasting is false
    // and the exit animation ends, the card is removed from composition.
    AnimatedVisibility(
        visible = state.fasting,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        // Modifier order matters here: the shadow is drawn first, then rounded clips to 26dp
        // corners so the white background follows them, and padding comes last so it only insets
        // the content.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .outerShadow(
                    blurRadius = 8.dp,
                    strokeWidth = 3.dp,
                    color = Color.Black.copy(alpha = 0.1f),
                    shape = roundedCornerShape(26.dp)
                )
                .rounded(26.dp)
                .background(Color.White)
                .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.time_base),
                color = Color.Black,
                style = AppTypography.labelLargeStyle()
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // This button is highlighted when measured is true.
                TimeBaseButton(
                    stringResource(R.string.before_meal),
                    state.measured,
                    {
                        // A separate ParametersBuilder is built only to print the bundle. Its
                        // "Before meal" value must be kept in step with the Firebase event below
                        // by hand.
                        Log.d(
                            "EventTracking",
                            "logEvent: add_gluco_scr_time_base_click with ${ParametersBuilder().apply { param("value", "Before meal") }.bundle}"
                        )

                        Firebase.analytics.logEvent("add_gluco_scr_time_base_click") {
                            param("value", "Before meal")
                        }
                        state.measured = true
                        onClick.invoke()
                    },
                    modifier = Modifier.weight(1f)
                )
                // This button's selected flag is the negation of measured, so for any value of
                // measured exactly one of the two buttons is highlighted.
                TimeBaseButton(
                    stringResource(R.string.after_meal),
                    state.measured.not(),
                    {
                        Log.d(
                            "EventTracking",
                            "logEvent: add_gluco_scr_time_base_click with ${ParametersBuilder().apply { param("value", "After meal") }.bundle}"
                        )

                        Firebase.analytics.logEvent("add_gluco_scr_time_base_click") {
                            param("value", "After meal")
                        }

                        // Tapping the button that is already selected still logs the event and
                        // calls onClick.
                        state.measured = false
                        onClick.invoke()
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Draws a 46dp tall cell with 18dp corners. When selected, it uses a 2dp border in the selected
 * color and a filled background. Otherwise it has a 1.5dp border in the unselected color and a
 * transparent background.
 */
@Composable
private fun TimeBaseButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The rounded clip comes before the border and background, so both follow the same 18dp
    // corners as the border shape.
    Box(
        modifier = modifier
            .height(46.dp)
            .rounded(18.dp)
            .border(
                width = if (isSelected) 2.dp else 1.5.dp,
                color = if (isSelected) AppColors.selectedBorder() else AppColors.unselectedBorder(),
                shape = roundedCornerShape(18.dp)
            )
            .background(
                if (isSelected) AppColors.selectedBackground() else Color.Transparent
            )
            .clickable(onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.Black,
            style = AppTypography.captionStyle()
        )
    }
}
