/*
 * Shows a centered empty state for when there are no prescriptions. It stacks an illustration, a
 * title and a description, then a button with an add icon. Tapping the button calls onClick, so
 * the caller decides what the action does; by default the tap is ignored.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.medicine.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.button.SimpleButtonWithIcon
import resources.R
import theme.labelMediumStyle
import theme.labelSmallBoldStyle

@Composable
fun EmptyPrescriptionView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = ::doNothing
) {
    // spacedBy(32.dp, CenterVertically) puts 32dp between the image, the text group and the
    // button, and centers all three when the column has more height than it needs.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image takes a quarter of the available width; a null contentDescription marks it as
        // decorative for accessibility.
        Image(
            painter = painterResource(R.drawable.img_empty_prescription),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.25f)
        )

        // The title and description sit in their own column so they are only 8dp apart, closer
        // than the 32dp outer gaps.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.empty_prescription_title),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = labelMediumStyle()
            )
            // The 24dp side padding makes the description wrap inside a narrower width than the
            // title.
            Text(
                text = stringResource(R.string.empty_prescription_description),
                color = Color.Black,
                textAlign = TextAlign.Center,
                style = labelSmallBoldStyle(),
                modifier = Modifier
                    .padding(horizontal = 24.dp)
            )
        }

        // The icon has no content description, so the button text is the only label. The empty
        // modifier leaves the button sized to its content plus 32dp of horizontal padding.
        SimpleButtonWithIcon(
            text = stringResource(R.string.empty_prescription_action),
            icon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
            onClick = onClick,
            modifier = Modifier,
            contentPadding = PaddingValues(horizontal = 32.dp)
        )
    }
}

/**
 * Default for onClick, so the view can be shown before any action is wired to the button.
 */
private fun doNothing() {}
