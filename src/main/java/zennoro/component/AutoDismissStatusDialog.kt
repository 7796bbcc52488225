/*
 * Shows a modal dialog that follows an operation's Status. It shows a spinner while processing,
 * then a success or failure message that hides itself after a delay and reports the result through
 * a callback. Visibility lives in remembered state that only the status-keyed effect writes.
 * Composition reads that state to decide whether to draw anything, and the status picks which text
 * and icon are drawn.
 */
package zennoro.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import theme.AppColors
import theme.AppTypography
import app.util.stringIconDescResource
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AutoDismissStatusDialog(
    status: Status,
    processingText: String = "",
    successText: String = "",
    failureText: String = "",
    autoDismissDelayMillis: Long = 500L,
    onSuccess: () -> Unit = {},
    onFailure: () -> Unit = {},
) {
    // Starts hidden, so the first composition draws nothing until the effect has run and set the
    // value for the initial status.
    val visibleState = remember { mutableStateOf(false) }

    // Reading the state during composition subscribes this composable to it, so each setVisible
    // call triggers a recomposition.
    val isVisible: Boolean = visibleState.value

    fun setVisible(value: Boolean) {
        visibleState.value = value
    }

    // 处理状态变化
    LaunchedEffect(status) {
        when (status) {
            Status.None -> {
                setVisible(false)
            }
            Status.Processing -> {
                setVisible(true)
            }
            Status.Success,
            Status.Failure,
            -> {
                setVisible(true)
                // Hide the dialog after the delay, then report the result
                launch {
                    delay(autoDismissDelayMillis)
                    setVisible(false)
                    if (status == Status.Success) onSuccess() else onFailure()
                }
            }
        }
    }

    // The effect is placed before this return so that it stays in composition while the dialog is
    // hidden.
    if (!isVisible) return

    // An empty onDismissRequest means back presses and outside taps do not close the dialog; only
    // a status change or the timer hides it.
    Dialog(
        onDismissRequest = {},
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (status) {
                Status.Success -> {
                    Text(
                        text = successText,
                        color = AppColors.accentColor(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.displayMediumStyle(),
                    )
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = stringIconDescResource(R.string.status_success),
                        modifier = Modifier.size(40.dp),
                        tint = AppColors.accentColor(),
                    )
                }
                Status.Failure -> {
                    Text(
                        text = failureText,
                        color = AppColors.successColor(),
                        textAlign = TextAlign.Center,
                        style = AppTypography.displayMediumStyle(),
                    )
                    Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = stringIconDescResource(R.string.status_failure),
                        modifier = Modifier.size(40.dp),
                        tint = AppColors.successColor(),
                    )
                }
                else -> {
                    // This branch covers Processing and also None, which can be drawn here for one
                    // recomposition until the effect hides the dialog.
                    Text(
                        text = processingText,
                        textAlign = TextAlign.Center,
                        style = AppTypography.displayMediumStyle(),
                    )
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp),
                        color = AppColors.processingColor(),
                    )
                }
            }
        }
    }
}
