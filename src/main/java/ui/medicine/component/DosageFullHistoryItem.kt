/*
 * Renders one time-slot card of a medicine dosage history: a header with the slot's time and a
 * take-all button, then one row per dosage across every record in the slot. DosageFullHistoryItem
 * chooses between two card layouts that differ only in whether each row shows the taken icon. Taps
 * leave through callbacks. The header button hands the whole record list to onSwipe, and each
 * row's skip button hands its owning record and dosage to onTap. Nothing is remembered here; every
 * recomposition draws straight from the parameters.
 */
package ui.medicine.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import melrobex.stripNumberSeparators
import app.util.formatDateTime
import app.datetime.timeRange
import app.ui.button.SimpleAppButton
import app.ui.theme.AccentColor
import app.ui.theme.AppFontFamily
import app.ui.theme.SubTextColor
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import java.util.Date

@Composable
fun DosageFullHistoryItem(
    record: ImmutableList<MedicineRecord> = persistentListOf(),
    timeOfDay: Date,
    isMissed: Boolean = false,
    isFinished: Boolean = false,
    onTap: (medicineRecord: MedicineRecord, dosage: MedicineDosageRecord) -> Unit = { _, _ -> },
    onSwipe: (medicineRecord: List<MedicineRecord>) -> Unit = {}
) {
    // Only the not-missed, finished combination renders rows without the taken icon. The other
    // three combinations fall through to the else branch, whose rows show the icon; for example,
    // isMissed = true with isFinished = true, or both false.
    if (!isMissed && isFinished) {
        DosageLayoutThatHasBeenNotMissedAndNotFinished(
            record = record,
            timeOfDay = timeOfDay,
            onTap = onTap,
            onSwipe = onSwipe
        )
    } else {
        DosageLayoutThatHasBeenMissedAndFinished(
            timeOfDay = timeOfDay,
            record = record,
            onSwipe = onSwipe,
            onTap = onTap
        )
    }
}

@Composable
fun DosageLayoutThatHasBeenMissedAndFinished(
    timeOfDay: Date,
    record: ImmutableList<MedicineRecord> = persistentListOf(),
    onSwipe: (medicineRecord: List<MedicineRecord>) -> Unit = {},
    onTap: (medicineRecord: MedicineRecord, dosage: MedicineDosageRecord) -> Unit = { _, _ -> }
) {
    // The outer vertical padding comes before clip and background, so it spaces cards apart
    // outside the white area. The padding after background insets the content inside the rounded
    // card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // The take-all button passes the full list rather than one record, so the callback
        // receives every medicine scheduled at this time.
        TimeAndTakeAllButton(
            timeOfDay = timeOfDay,
            onClick = { onSwipe(record) }
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Dosages of all records are flattened into one run of rows, in record order and then
        // dosage order. An empty record list leaves only the header and spacer. Each row's lambda
        // captures its own record and dosage, so onTap receives exactly the pair that was tapped.
        record.toImmutableList().forEachIndexed { _, medicineRecord ->
            medicineRecord.dosages.forEachIndexed { _, dosage ->
                DrugNameAndButtonSkip(
                    dosage = dosage,
                    isTaken = true,
                    onClick = { onTap(medicineRecord, dosage) }
                )
            }
        }
    }
}

@Composable
fun DosageLayoutThatHasBeenNotMissedAndNotFinished(
    record: ImmutableList<MedicineRecord> = persistentListOf(),
    timeOfDay: Date,
    onTap: (medicineRecord: MedicineRecord, dosage: MedicineDosageRecord) -> Unit = { _, _ -> },
    onSwipe: (medicineRecord: List<MedicineRecord>) -> Unit = {}
) {
    // This card matches the missed-and-finished layout except for isTaken = false below, so a
    // visual change made to one usually has to be repeated in the other.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        TimeAndTakeAllButton(
            timeOfDay = timeOfDay,
            onClick = { onSwipe(record) }
        )
        Spacer(modifier = Modifier.height(10.dp))

        record.toImmutableList().forEachIndexed { _, medicineRecord ->
            medicineRecord.dosages.forEachIndexed { _, dosage ->
                DrugNameAndButtonSkip(
                    dosage = dosage,
                    isTaken = false,
                    onClick = { onTap(medicineRecord, dosage) }
                )
            }
        }
    }
}

/**
 * Draws one dosage row: an optional taken icon, the name and amount stacked in a column, and an
 * outlined skip button on the right that invokes onClick.
 */
@Composable
fun DrugNameAndButtonSkip(
    isTaken: Boolean = false,
    dosage: MedicineDosageRecord,
    onClick: () -> Unit = { }
) {
    // The skip button below is a fixed 100x30. Its clip comes before clickable, so the press
    // ripple stays inside the 8dp rounded corners. Because clickable comes before the inner
    // padding, the whole box is tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is omitted entirely rather than hidden, so rows without it start their text
        // 30dp further left (20dp icon plus 10dp spacing).
        if (isTaken) {
            Image(
                painter = painterResource(R.drawable.ic_taken),
                contentDescription = stringResource(R.string.taken),
                modifier = Modifier.size(20.dp)
            )
        }

        // The icon and skip button have fixed widths. As the only weighted child, this column
        // takes all remaining row width, and its one-line texts ellipsize within it.
        Column(
            modifier = Modifier
                .padding(vertical = 5.dp)
                .weight(0.8f),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = dosage.name,
                modifier = Modifier,
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(400))
            )

            Spacer(modifier = Modifier.weight(0.8f))

            // %.2f rounds the amount to two decimals using the default locale, so 2.5 becomes
            // 2.50. The result then goes through stripNumberSeparators, and the unit's localized
            // name is appended after a space.
            Text(
                text = "${String.format("%.2f", dosage.amount).stripNumberSeparators()} ${stringResource(dosage.unit.nameId)}",
                color = SubTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight(400))
            )
        }

        // Outlined skip button
        Row(
            modifier = Modifier
                .width(100.dp)
                .height(30.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onClick() }
                .border(1.dp, AccentColor, RoundedCornerShape(8.dp))
                .background(Color.Transparent)
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the label carries the accent colour. The transparent background lets the card's
            // white show through inside the accent border.
            Text(
                text = stringResource(R.string.skip),
                modifier = Modifier,
                color = AccentColor,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight(400))
            )
        }
    }
}

@Composable
fun TimeAndTakeAllButton(
    timeOfDay: Date,
    onClick: () -> Unit = { }
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The header shows timeOfDay formatted by formatDateTime with the timeRange pattern, so
        // changing that pattern changes what every card header displays.
        Text(
            text = formatDateTime(timeOfDay, timeRange),
            style = TextStyle(
                color = Color.Black,
                fontSize = 22.sp,
                fontWeight = FontWeight(700),
                fontFamily = AppFontFamily,
                lineHeight = 24.sp
            )
        )

        // The weighted spacer absorbs the free width and pushes the take-all button to the right
        // edge, whatever the length of the time text.
        Spacer(modifier = Modifier.weight(0.8f))

        // Sized 100x30 with 8dp corners to match the skip buttons in the rows below, which keeps
        // the right-hand buttons lined up in one column.
        SimpleAppButton(
            text = stringResource(R.string.take_all),
            modifier = Modifier
                .height(30.dp)
                .width(100.dp),
            shape = RoundedCornerShape(8.dp),
            textStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight(400)),
            contentPadding = PaddingValues(horizontal = 5.dp),
            onClick = onClick
        )
    }
}
