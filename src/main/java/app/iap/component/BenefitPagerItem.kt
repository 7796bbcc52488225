/*
 * Shows one page of the benefit pager: centred white text taken from the shared benefit list,
 * chosen by the page index modulo the list size.
 */
package app.iap.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.benefitTextStyle

/**
 * Single page of the pro benefit pager; the page index wraps around the benefit list.
 */
@Composable
internal fun BenefitPagerItem(page: Int) {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    // Maps any pager index onto the four benefits, e.g. page 5001 % 4 = 1 gives the second
    // benefit, so a large page count cycles through them.
    val resId = proBenefits[page % proBenefits.size]

    Text(text = stringResource(resId), modifier =
        Modifier.padding(horizontal = 16.dp), color = Color.White,
        textAlign = TextAlign.Center, style = benefitTextStyle)
  }
}
