/*
 * Renders the medical disclaimer string as one scrollable column and exposes it as a reusable
 * composable lambda that runs in a BoxScope. The text sits on a white card with rounded 26.dp
 * corners and a faint black shadow. The column fills the box, and its 16.dp padding is applied
 * after the scroll modifier, so the margin scrolls along with the card.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTypography
import app.ui.modifier.RoundedModifier
import app.ui.modifier.ShadowModifier
import app.ui.modifier.roundedShape
import com.pritevik.bloodpressure.bloodsugartracking.R

/**
 * Disclaimer 화면의 Composable 컴포넌트
 */
object DisclaimerComposables {

    /**
     * Disclaimer 텍스트 섹션 Composable (재사용 가능)
     */
    val disclaimerContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // The shadow uses the same 26.dp rounded shape as the card so its outline matches the
            // corners. The 24.dp padding comes after the white background, so it insets the text
            // inside the card instead of adding space around it.
            Text(
                text = stringResource(R.string.medical_disclaimer),
                modifier = Modifier
                    .fillMaxWidth()
                    .ShadowModifier(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), roundedShape(26.dp))
                    .RoundedModifier(26.dp)
                    .background(Color.White)
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 24.dp),
                color = Color.Black,
                style = AppTypography.labelSmallBoldStyle()
            )
        }
    }
}
