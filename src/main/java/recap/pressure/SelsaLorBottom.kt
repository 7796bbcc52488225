/*
 * Draws the bar under the recap pager: a row of page markers in the centre, a hint on the left
 * that calls tapAction and a share link on the right that calls shareAction. Everything depends on
 * filledCount: with zero nothing is drawn, with one only a single marker appears, and the hint and
 * share link appear only from two upward. Because all three sit in one Box, the hint and share
 * link are aligned to its edges while the marker row stays centred between them.
 */
package recap.pressure

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritevik.bloodpressure.bloodsugartracking.R
import app.ui.modifier.clickableWithScaleAndRipple
import app.ui.modifier.clipRounded
import selsalor.SelsaLorUiState
import theme.ActionColor
import theme.Grey200
import theme.Grey500
import theme.semiBold14
import theme.thin14

@Composable
fun SelsaLorBottom(
    uiState: SelsaLorUiState,
    currentItem:Int,
    tapAction:()->Unit = {},
    shareAction:()->Unit = {}
) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 24.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center) {
        if (uiState.filledCount > 1){
            Text(text = stringResource(R.string.tap_on_center_to_view_result),
                modifier = Modifier.align(Alignment.CenterStart).clickableWithScaleAndRipple(onClick = tapAction),
                style = thin14())
        }

        if (uiState.filledCount>0){
            // One marker per filled record; the one whose index equals currentItem is a 40 by 8 dp
            // grey pill, the rest are 8 dp light circles. With filledCount 3 and currentItem 1 the
            // row reads dot, pill, dot; if currentItem lies outside 0 until filledCount, every
            // marker is a dot.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically) {
                //Indicator
                repeat(uiState.filledCount){indice->
                    if (currentItem==indice){
                        Box(modifier = Modifier
                            .height(8.dp)
                            .width(40.dp)
                            .clipRounded()
                            .background(color = Grey500))
                    }else{
                        Box(modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(color = Grey200))
                    }

                }

            }
        }

        if (uiState.filledCount > 1){
            Text(text = stringResource(R.string.share),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickableWithScaleAndRipple(onClick = shareAction),
                color = ActionColor,
                style = semiBold14())
        }


    }
}
