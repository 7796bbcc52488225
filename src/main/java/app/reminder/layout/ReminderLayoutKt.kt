/*
 * Draws a full-screen reminder alert. From top to bottom it shows a background image, a pulsing
 * circle holding an icon, a title, a clock and the message, and then two action buttons. One
 * infinite transition produces a single progress value, and the circle's draw block reads it on
 * every frame to grow and fade three rings. The reminder type only switches the icon and title
 * between a blood pressure variant and one variant shared by every other type. The two click
 * lambdas go straight to the buttons, and no state is kept.
 */
package app.reminder.layout

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.base.BaseScreenBrush
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.ui.button.SimpleAppButton
import app.ui.insets.screenInsetsPadding
import app.ui.reminder.DigitalClock
import app.ui.theme.accentColor
import app.ui.theme.appFontFamily
import app.ui.theme.displayMediumStyle
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType

@Composable
@Preview
fun ReminderLayout(
    type: ReminderType = ReminderType.Other,
    message: String = "Time to take your medication",
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
) {
    // Progress rises linearly from 0 to 1.5 over 2000 ms after a 500 ms delay, then restarts at 0.
    // The range goes past 1 so that the later, offset rings can finish their own 0-to-1 span
    // within one cycle.
    val animationProgress = rememberInfiniteTransition(label = "infinite transition").animateFloat(
        initialValue = 0f,
        targetValue = 1.5f,
        infiniteRepeatable(
            animation = tween(durationMillis = 2000, delayMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "animationProgress"
    )
    BaseScreenBrush(
        modifier = Modifier.paint(
            painter = painterResource(id = R.drawable.quit_smoking_second),
            contentScale = ContentScale.FillBounds,
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .screenInsetsPadding()
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.quit_smoking_second),
                    contentScale = ContentScale.FillBounds,
                ),
        ) {

            // This spacer and the 150 dp spacer below the circle stay fixed. The weighted circle
            // box takes the remaining height.
            Spacer(Modifier.fillMaxWidth().height(150.dp))
            // The box is 60% of the width and of the height the Column gives it. Every radius is
            // based on size.width, so rings can reach 0.8 × width and draw past the box. The first
            // ring grows from 0.5w at p=0 to 0.8w at p=1. Its alpha (1−p)×2 stays clamped at 1
            // until p=0.5 and reaches 0 at p=1.
            Box(
                modifier = Modifier
                    .fillMaxSize(0.6f)
                    .weight(1f)
                    .drawBehind {
                        // Three rings expanding one after another over a static base circle


                        drawCircle(
                            color = Color(0xFFC2F0FD),
                            radius = size.width * 0.5f + size.width * 0.3f * animationProgress.value.coerceIn(
                                0f,
                                1f
                            ),
                            alpha = ((1f - animationProgress.value) * 2).coerceIn(0F, 1F)
                        )

                        // This ring is offset by 0.25. It starts growing at p=0.25 and reaches
                        // 0.8w at p=1.25. Its alpha (1.25−p)×2 holds at 1 until p=0.75 and fades
                        // to 0 at p=1.25.
                        drawCircle(
                            color = Color(0xFFB5EDFE),
                            radius = size.width * 0.5f + size.width * 0.3f * (animationProgress.value - 0.25f).coerceIn(
                                0f,
                                1f
                            ),
                            alpha = ((1.25f - animationProgress.value) * 2).coerceIn(0f, 1f)
                        )

                        // This ring is offset by 0.5, so it grows from p=0.5 to p=1.5. Its alpha
                        // (1.35−p)×2 reaches 0 at p=1.35, when the radius is 0.5w + 0.3w × 0.85 =
                        // 0.755w. It vanishes before reaching full size.
                        drawCircle(
                            color = Color(0xFFA5ECFF),
                            radius = size.width * 0.5f + size.width * 0.3f * (animationProgress.value - 0.5f).coerceIn(
                                0f,
                                1f
                            ),
                            alpha = ((1.35f - animationProgress.value) * 2).coerceIn(0f, 1f)
                        )

                        // The base circle is drawn last with the same 0.5w rest radius as the
                        // rings. It covers each ring until that ring grows past it, which also
                        // hides the opaque rings right after a restart at p=0.
                        drawCircle(
                            color = Color(0xFFE0F3FB),
                            radius = size.width * 0.5f
                        )

                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Only BloodPressure gets its own icon. Every other ReminderType,
                        // including the default Other, uses the medication image.
                        Image(
                            painter = if (type == ReminderType.BloodPressure) {
                                painterResource(R.drawable.img_bp)
                            } else {
                                painterResource(R.drawable.img_bs_medication)
                            },
                            contentDescription = stringResource(R.string.reminder_icon_description),
                            modifier = Modifier.size(24.dp)
                        )

                        // The title follows the same rule as the icon, with BloodPressure against
                        // all other types.
                        Text(
                            text = if (type == ReminderType.BloodPressure) {
                                stringResource(R.string.blood_pressure_reminder_title)
                            } else {
                                stringResource(R.string.time_to_take_medication)
                            },
                            color = Color.Black,
                            style = displayMediumStyle()
                        )
                    }
                    Spacer(Modifier.height(15.dp))
                    DigitalClock(40, 700)
                    Spacer(Modifier.height(15.dp))
                    // The text is capped at one line, and basicMarquee with Int.MAX_VALUE
                    // iterations keeps scrolling a message that is too long. A short message fits
                    // and does not scroll.
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(horizontal = 25.dp)
                            .wrapContentWidth()
                            .basicMarquee(iterations = Int.MAX_VALUE),
                        maxLines = 1,
                        style = TextStyle(
                            color = Color(0xFF4B4B4B),
                            fontSize = 14.sp,
                            fontFamily = appFontFamily(),
                            fontWeight = FontWeight(400),
                        ),
                    )
                }
            }
            Spacer(Modifier.height(150.dp))
            // Clip comes before background so that the gradient gets rounded corners. The
            // container is transparent so that the gradient behind it stays visible.
            SimpleAppButton(
                text = stringResource(R.string.reminder_primary_action),
                onClick = onPrimaryClick,
                contentPadding = PaddingValues(horizontal = 12.dp),
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(ReminderGradients.primary()),
                containerColor = Color.Transparent
            )

            Spacer(Modifier.height(5.dp))
            // The secondary button uses a plain white container and accent-colored text, with none
            // of the clip or gradient of the primary button.
            SimpleAppButton(
                text = stringResource(R.string.reminder_secondary_action),
                onClick = onSecondaryClick,
                textColor = accentColor(),
                contentPadding = PaddingValues(horizontal = 12.dp),
                containerColor = Color.White,
            )
        }
    }
}
