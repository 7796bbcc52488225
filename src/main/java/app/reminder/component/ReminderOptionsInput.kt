package app.reminder.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.actions.ResourceIds
import app.reminder.ReminderForm
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.reminder.ReminderType
import theme.AppColors
import theme.AppTypography

/**
 * Card with the reminder's kind (blood pressure, blood sugar or other; it decides what the alarm
 * opens) and its note, in the same card style as [ReminderTimeInput].
 */
@Composable
fun ReminderOptionsInput(
    form: ReminderForm,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedCornerShape(26.dp))
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ReminderType.entries.forEach { type ->
                val selected = form.type == type
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .rounded(22.dp)
                        .border(1.5.dp, if (selected) AppColors.primary() else AppColors.outlineColor(), roundedCornerShape(22.dp))
                        .background(if (selected) AppColors.primary() else Color.White)
                        .clickable { form.type = type },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(type.labelRes()),
                        color = if (selected) Color.White else Color.Black,
                        style = AppTypography.captionStyle(),
                        maxLines = 1,
                    )
                }
            }
        }

        Text(
            text = stringResource(ResourceIds.note),
            color = Color(0xFF1D1D1F),
            style = AppTypography.labelMediumStyle(),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .rounded(22.dp)
                .border(1.5.dp, AppColors.borderColor(), roundedCornerShape(22.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp)
        ) {
            if (form.note.isEmpty()) {
                Text(
                    text = stringResource(ResourceIds.reminderNoteHint),
                    color = AppColors.cardColor(),
                    style = AppTypography.captionStyle(),
                )
            }
            BasicTextField(
                value = form.note,
                onValueChange = { form.note = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = AppTypography.captionStyle(),
            )
        }
    }
}

private fun ReminderType.labelRes(): Int = when (this) {
    ReminderType.BloodPressure -> ResourceIds.bloodPressure
    ReminderType.BloodSugar -> ResourceIds.bloodSugar
    ReminderType.Other -> ResourceIds.prescriptionTypeOther
}
