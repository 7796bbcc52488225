/*
 * Renders a card for choosing a prescription's medicine type. It reads the current choice from a
 * PrescriptionTimeState and sends every change back through its selectType, setName and selectIcon
 * methods. Fixed tiles for BloodSugar and BloodPressure share one row. A wider Other tile below
 * turns its label into a name field and reveals a row of icons once chosen. The composable keeps
 * no selection of its own, so changes only show if the state's fields are readable by Compose and
 * trigger recomposition.
 */
package zennoro.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.MedicineIcon
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.PrescriptionType
import form.PrescriptionTimeState
import app.ui.modifier.outerShadow
import app.ui.modifier.rounded
import app.ui.modifier.roundedCornerShape
import app.navigation.actions.ResourceIds
import theme.AppColors
import theme.AppTypography
import app.ui.component.SectionDivider

/**
 * modifier styles the outer card. onDismiss runs before selectType on every type tap, but never on
 * icon taps or text edits.
 */
@Composable
@Suppress("LongMethod", "CyclomaticComplexMethod")
fun PrescriptionMedicineTypeInput(
    modifier: Modifier = Modifier,
    state: PrescriptionTimeState = PrescriptionTimeState(),
    onDismiss: () -> Unit = {}
) {
    // Captured once so the keyboard's Done action can clear focus, which ends editing of the name
    // field.
    val focusManager = LocalFocusManager.current
    // The shadow comes before rounded and background in the chain, so it is drawn from the card's
    // outer bounds with the same 26dp corner shape as the white surface.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier
            .fillMaxWidth()
            .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), 26.dp.roundedCornerShape())
            .rounded(26.dp)
            .background(Color.White)
            .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp),
    ) {
        Text(
            text = stringResource(ResourceIds.medicineTypeTitle),
            style = AppTypography.labelLargeStyle(),
            color = Color.Black
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            // Only these two types get equal tiles here; Other is drawn separately below because
            // it grows. Each tile has weight 1f, so the two split the row width left after the
            // 14dp gap.
            listOf(PrescriptionType.BloodSugar, PrescriptionType.BloodPressure).forEach { type ->
                val isSelected = state.selectedType == type
                // A selected tile gets a 2dp border in the selected colour on a tinted background.
                // Otherwise it gets a 1.5dp neutral border on white. Both use the 18dp corner
                // shape that rounded applies.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp)
                        .rounded(18.dp)
                        .clickable { onDismiss(); state.selectType(type) }
                        .then(
                            if (isSelected) {
                                Modifier
                                    .border(2.dp, AppColors.selectedBorderColor(), 18.dp.roundedCornerShape())
                                    .background(AppColors.selectedBackgroundColor())
                            } else {
                                Modifier
                                    .border(1.5.dp, AppColors.borderColor(), 18.dp.roundedCornerShape())
                                    .background(Color.White)
                            }
                        ),
                ) {
                    // No content description, since the type name in the Text beside it already
                    // labels the tile.
                    Image(
                        painter = painterResource(type.iconId),
                        modifier = Modifier.size(22.dp),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(type.nameId),
                        style = AppTypography.captionStyle(),
                        color = Color.Black
                    )
                }
            }
        }
        // The same check is repeated for the label swap and for the icon row's visibility, so all
        // three follow the one selectedType value.
        val isOtherSelected = state.selectedType == PrescriptionType.Other
        // The whole column is clickable, including the expanded icon row. The text field and the
        // icon circles take their own taps, so only the surrounding area re-selects Other and
        // calls onDismiss again.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .rounded(18.dp)
                .clickable { onDismiss(); state.selectType(PrescriptionType.Other) }
                .then(
                    if (isOtherSelected) {
                        Modifier
                            .border(2.dp, AppColors.selectedBorderColor(), 18.dp.roundedCornerShape())
                            .background(AppColors.selectedBackgroundColor())
                    } else {
                        Modifier
                            .border(1.5.dp, AppColors.borderColor(), 18.dp.roundedCornerShape())
                            .background(Color.White)
                    }
                ),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 16.dp)
            ) {
                Image(
                    painter = painterResource(PrescriptionType.Other.iconId),
                    modifier = Modifier.size(22.dp),
                    contentDescription = null
                )
                // When Other is selected, the static label is replaced by an editable field bound
                // to state.name. weight(1f) lets the field fill the row after the icon.
                if (state.selectedType == PrescriptionType.Other) {
                    // The field always shows state.name rather than its own copy. If setName
                    // changes or ignores the input, the field displays the stored value.
                    BasicTextField(
                        modifier = Modifier.weight(1f),
                        value = state.name,
                        textStyle = AppTypography.labelSmallBoldStyle().copy(color = Color.Black),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = {
                            focusManager.clearFocus()
                        }),
                        onValueChange = {
                            state.setName(it)
                        }, decorationBox = { inner ->
                            if (state.name.isBlank()) {
                                // The hint is drawn only while the name is blank, so a name of
                                // only spaces still shows the hint next to them. inner() is called
                                // in both cases, so the editable text and cursor are always
                                // present.
                                Text(
                                    text = stringResource(ResourceIds.medicineNameHint),
                                    style = AppTypography.labelSmallBoldStyle(),
                                    color = AppColors.placeholderColor()
                                )
                            }
                            inner()
                        }
                    )
                } else {
                    // The unselected Other tile uses the same caption style as the two fixed
                    // tiles.
                    Text(
                        text = stringResource(PrescriptionType.Other.nameId),
                        modifier = Modifier,
                        style = AppTypography.captionStyle(),
                        color = Color.Black
                    )
                }
            }

            // The divider and icon row animate in and out with the Other selection. They sit
            // inside the Other column, so its border and background grow to enclose them.
            AnimatedVisibility(visible = state.selectedType == PrescriptionType.Other) {
              Column {
                SectionDivider()
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // One circle is drawn for each MedicineIcon entry, spread across the row with
                    // SpaceBetween. Picking an icon changes only selectedIcon; it leaves the type
                    // unchanged and does not call onDismiss.
                    MedicineIcon.entries.forEach { icon ->
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .clickable { state.selectIcon(icon) }
                                .then(
                                    if (state.selectedIcon == icon) {
                                        // Only the icon equal to selectedIcon gets the 1dp ring.
                                        // The earlier clip keeps the press ripple inside the
                                        // circle.
                                        Modifier.border(1.dp, AppColors.selectedIconBorderColor(), CircleShape)
                                    } else {
                                        Modifier
                                    }
                                ),
                        ) {
                            // fillMaxSize(0.75f) makes the image 24dp inside the 32dp circle, and
                            // Crop fills that square. Every icon shares the same content
                            // description string.
                            Image(
                                painter = painterResource(icon.drawableId),
                                modifier = Modifier.fillMaxSize(0.75f),
                                contentScale = ContentScale.Crop,
                                contentDescription = stringResource(ResourceIds.medicineIconDescription)
                            )
                        }
                    }
                }
              }
            }
        }
    }
}
