/*
 * Shows a star-rating dialog with a free-text comment and reports each step to analytics.
 * RateDialog composes nothing unless show is true, logs an impression, and wraps RateDialogLayout
 * in a Dialog. The layout keeps the chosen star and the comment as remembered state and swaps its
 * title and subtitle by star. Its submit button passes both values up, where RateDialog rejects
 * Star.NONE with a toast and otherwise calls onCancel and then onSubmit. Each event is logged
 * three times: through EventLogger with AppSettingsState.storedTimestamp appended to the name, as
 * a debug log line, and to Firebase Analytics with a "day" parameter.
 */
package app.ui.dialog2

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Star
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import app.ui.button.SimpleButton
import app.ui.modifier.clipRounded
import app.ui.modifier.roundedShape
import app.ratings.RatingBar
import app.navigation.actions.ResourceIds
import app.monitor.AppSettingsState
import theme.AppColors
import theme.AppTypography
import app.util.EventLogger

@Composable
fun RateDialog(
    show: Boolean,
    onCancel: () -> Unit = {},
    onSubmit: (Star, String) -> Unit = { _, _ -> }
) {
    // Returning before any effect or state means nothing below is composed while hidden. So the
    // effect at 53 leaves composition and fires again each time show turns true.
    if (!show) return
    val context = LocalContext.current
    // Keyed on Unit, the impression is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // The day goes into the event name here, but into a "day" parameter in the Firebase call,
        // so one impression yields two differently shaped records.
        EventLogger.logEvent("rating_pu_${AppSettingsState.storedTimestamp}")
        Log.d("EventTracking",
            "logEvent: rating_pu with ${ParametersBuilder().apply { param("day", AppSettingsState.storedTimestamp.toString()) }.bundle}")
        Firebase.analytics.logEvent("rating_pu", ParametersBuilder().apply {
            param("day", AppSettingsState.storedTimestamp.toString())
        }.bundle)
    }

    // A back press or a tap outside the dialog logs the same cancel event as the cancel text in
    // the layout, then calls the caller's onCancel.
    Dialog(
        onDismissRequest = {
            EventLogger.logEvent("rating_pu_cancel_click_${AppSettingsState.storedTimestamp}")
            Log.d("EventTracking",
                "logEvent: rating_pu_cancel_click with ${ParametersBuilder().apply { param("day", AppSettingsState.storedTimestamp.toString()) }.bundle}")
            Firebase.analytics.logEvent("rating_pu_cancel_click", ParametersBuilder().apply {
                param("day", AppSettingsState.storedTimestamp.toString())
            }.bundle)
            onCancel()
        }
    ) {
        RateDialogLayout(
            onSubmit = { star, comment ->
                if (star == Star.NONE) {
                    // With no star chosen, submitting only shows a toast. The dialog stays open
                    // and onSubmit is not called, so the caller never receives Star.NONE.
                    Toast.makeText(context, context.getString(ResourceIds.rate_no_star_selected), Toast.LENGTH_SHORT).show()
                } else {
                    // Calling the outer onCancel lets the caller hide the dialog before handling
                    // the rating. This path does not log the cancel event, which only the layout's
                    // cancel lambda and the dismiss request do.
                    onCancel()
                    onSubmit(star, comment)
                }
            },
            onCancel = {
                EventLogger.logEvent("rating_pu_cancel_click_${AppSettingsState.storedTimestamp}")
                Log.d("EventTracking",
                    "logEvent: rating_pu_cancel_click with ${ParametersBuilder().apply { param("day", AppSettingsState.storedTimestamp.toString()) }.bundle}")
                Firebase.analytics.logEvent("rating_pu_cancel_click", ParametersBuilder().apply {
                    param("day", AppSettingsState.storedTimestamp.toString())
                }.bundle)
                onCancel()
            }
        )
    }
}

@Composable
fun RateDialogLayout(
    onSubmit: (Star, String) -> Unit = { _, _ -> },
    onCancel: () -> Unit = {}
) {
    // Both values live in remember and reset when the dialog leaves composition. Hiding and
    // reshowing therefore starts again at Star.NONE and empty text.
    var star by remember { mutableStateOf(Star.NONE) }
    var comment by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .clipRounded(32.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ONE to THREE pick the low title, FOUR and FIVE the high one, and any other star,
        // including NONE, the default. The subtitle at 123 follows the same split.
        val title = when (star) {
            Star.ONE, Star.TWO, Star.THREE -> stringResource(ResourceIds.rate_title_low)
            Star.FOUR, Star.FIVE -> stringResource(ResourceIds.rate_title_high)
            else -> stringResource(ResourceIds.rate_title_default)
        }
        Text(
            text = title,
            color = AppColors.brandPrimary(),
            textAlign = TextAlign.Center,
            style = AppTypography.textStyle(22, 700)
        )
        Spacer(modifier = Modifier.height(12.dp))
        val subtitle = when (star) {
            Star.ONE, Star.TWO, Star.THREE -> stringResource(ResourceIds.rate_subtitle_low)
            Star.FOUR, Star.FIVE -> stringResource(ResourceIds.rate_subtitle_high)
            else -> stringResource(ResourceIds.rate_subtitle_default)
        }
        Text(
            text = subtitle,
            color = AppColors.textSecondary(),
            textAlign = TextAlign.Center,
            style = AppTypography.textStyle(16, 400)
        )

        // The tap is logged before star is updated. For a star whose value is 3, with
        // storedTimestamp 2, the EventLogger name is "rating_pu_score_click_score_3_day_2".
        RatingBar(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
            chosenStar = star,
            onStarChange = {
                EventLogger.logEvent("rating_pu_score_click_score_${it.value}_day_${AppSettingsState.storedTimestamp}")
                Log.d("EventTracking",
                    "logEvent: rating_pu_score_click with ${ParametersBuilder().apply {
                        param("score", it.value.toString())
                        param("day", AppSettingsState.storedTimestamp.toString())
                    }.bundle}")
                Firebase.analytics.logEvent("rating_pu_score_click", ParametersBuilder().apply {
                    param("score", it.value.toString())
                    param("day", AppSettingsState.storedTimestamp.toString())
                }.bundle)
                star = it
            }
        )

        // The outer padding spaces the field from its neighbours, and the inner padding insets the
        // text from the 1.5 dp rounded border.
        Box(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .clipRounded(22.dp)
                .border(1.5.dp, AppColors.border(), roundedShape(22.dp))
                .padding(horizontal = 20.dp, vertical = 14.dp)
        ) {
            BasicTextField(
                value = comment,
                onValueChange = { comment = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTypography.bodyRegular().copy(color = Color.Black),
                minLines = 4,
                decorationBox = { innerTextField ->
                    // Placeholder while nothing has been typed
                    if (comment.isBlank()) {
                        Text(
                            text = stringResource(ResourceIds.rate_feedback_hint),
                            modifier = Modifier.fillMaxWidth(),
                            color = AppColors.textHint(),
                            style = AppTypography.bodyRegular()
                        )
                    }
                    innerTextField()
                }
            )
        }

        SimpleButton(
            text = stringResource(ResourceIds.rate_submit),
            onClick = {
                EventLogger.logEvent("rating_pu_submit_score_${star.value}_day_${AppSettingsState.storedTimestamp}")
                Log.d("EventTracking",
                    "logEvent: rating_pu_submit with ${ParametersBuilder().apply {
                        param("score", star.value.toString())
                        param("day", AppSettingsState.storedTimestamp.toString())
                    }.bundle}")
                Firebase.analytics.logEvent("rating_pu_submit", ParametersBuilder().apply {
                    param("score", star.value.toString())
                    param("day", AppSettingsState.storedTimestamp.toString())
                }.bundle)
                onSubmit(star, comment)
            },
            modifier = Modifier.fillMaxWidth()
        )

        // The clip comes before clickable so the ripple follows the rounded shape. The padding
        // comes after, so the whole padded area takes taps. The tap calls the layout's onCancel,
        // which in RateDialog logs the cancel event.
        Text(
            text = stringResource(ResourceIds.rate_cancel),
            modifier = Modifier
                .fillMaxWidth()
                .clipRounded(24.dp)
                .clickable { onCancel() }
                .padding(vertical = 12.dp),
            color = AppColors.textTertiary(),
            textAlign = TextAlign.Center,
            style = AppTypography.caption4()
        )
    }
}
