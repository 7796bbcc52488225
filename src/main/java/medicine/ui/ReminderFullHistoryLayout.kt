/*
 * Renders a scrollable medicine-history screen: a header with a back button, title and picture,
 * followed by one card per group of medicine records. Each group arrives as a pair of an Int date
 * key and the records under it. The not-missed groups are listed first and the missed groups after
 * them, and each group is drawn by DosageFullHistoryItem. Card callbacks and the back action pass
 * straight through to the caller. The local refresh value read at the top goes into every card
 * key, so a change to it rebuilds all cards.
 */
package medicine.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.base.BaseScreen
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineDosageRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import ui.medicine.component.DosageFullHistoryItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import app.ui.insets.screenPadding
import state.LocalRefreshKey
import app.datetime.toCalendar

/**
 * Every parameter defaults to an empty list or a no-op lambda, so the layout can be composed with
 * no data and then shows only the header.
 */
@Composable
fun ReminderFullHistoryLayout(
    missedRecords: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    notMissedRecords: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    finishedRecords: ImmutableList<Pair<Int, ImmutableList<MedicineRecord>>> = persistentListOf(),
    onRecordSwipe: (MedicineRecord, MedicineDosageRecord) -> Unit = { _, _ -> },
    onTakeAll: (List<MedicineRecord>) -> Unit = { },
    onSkip: () -> Unit = { }
) {
    // Because the value is read through a property delegate, this composable recomposes when the
    // provided refresh state changes, and the new value reaches the item keys below.
    val refreshKey by LocalRefreshKey.current

    // Paints the whole screen in a fixed light blue behind the list.
    BaseScreen(backgroundColor = Color(0xFFE8F8FF)) {
        // The 16 dp padding is applied before screenPadding, so the list gets both margins
        // stacked.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .screenPadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header is one lazy item with a constant key, so it keeps its identity across
            // refreshes while the record cards are rebuilt.
            item(key = "title") {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The back arrow invokes onSkip.
                        IconButton(onClick = onSkip) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = stringResource(R.string.history_title),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 20.sp,
                            fontWeight = FontWeight(700)
                        )
                    )
                    // A fixed 180 dp square illustration, with its accessibility description taken
                    // from a string resource.
                    Image(
                        painter = painterResource(R.drawable.img_history),
                        contentDescription = stringResource(R.string.history_image),
                        modifier = Modifier.size(180.dp)
                    )
                }
            }

            // Keys start with the refresh value so the items are recreated when it changes
            itemsIndexed(
                notMissedRecords,
                key = { _, (dateKey, records) ->
                    records.joinToString(separator = "_", prefix = "${refreshKey}_${dateKey}_") { it.id.toString() }
                }
            ) { _, (dateKey, records) ->
                DosageFullHistoryItem(
                    record = records,
                    timeOfDay = dateKey.toCalendar().time,
                    isMissed = false,
                    isFinished = true,
                    onTap = onRecordSwipe,
                    onSwipe = onTakeAll
                )
            }

            // Missed groups use the same key format as the not-missed groups. For example, refresh
            // value 3, date key 20 and record ids 5 and 7 give "3_20_5_7", and an empty record
            // list gives "3_20_". Lazy list keys must be unique across both lists, so the same
            // date key with the same ids must not appear in both inputs. Both kinds of card pass
            // isFinished = true, and only isMissed tells them apart.
            itemsIndexed(
                missedRecords,
                key = { _, (dateKey, records) ->
                    records.joinToString(separator = "_", prefix = "${refreshKey}_${dateKey}_") { it.id.toString() }
                }
            ) { _, (dateKey, records) ->
                DosageFullHistoryItem(
                    record = records,
                    timeOfDay = dateKey.toCalendar().time,
                    isMissed = true,
                    isFinished = true,
                    onTap = onRecordSwipe,
                    onSwipe = onTakeAll,
                )
            }
        }
    }
}
