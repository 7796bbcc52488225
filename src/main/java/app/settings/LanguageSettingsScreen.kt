/*
 * Shows a full-screen language picker under a top bar that has a back arrow and a text action. The
 * current language and the change handler both come from the caller, and the screen keeps no
 * selection of its own. The back arrow pops the navigation stack directly. The action text calls
 * onBack instead, which does nothing unless the caller supplies it.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.base.BaseScreen
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import app.languageui.DefaultLanguageSelector
import app.ui.local.LocalNavController
import app.ui.modifier.clipRounded
import theme.ActionTextColor
import theme.ActionTextStyle
import ui.component.topbar.BasicTopBarWithBackButton

@Composable
fun LanguageSettingsScreen(
    language: Language,
    onLanguageSelected: (Language) -> Unit,
    onBack: () -> Unit = {}
) {
    // If no NavController is provided, the safe call makes the back arrow do nothing.
    val navController = LocalNavController.current
    // In the action text's modifier chain, the outer end padding sits outside the rounded clip and
    // the click area. The inner padding comes after clickable, so it enlarges the tappable and
    // ripple area around the text.
    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(
                title = stringResource(R.string.language_settings_title),
                onBackClick = { navController?.popBackStack() },
                content = {
                    Text(
                        text = stringResource(R.string.language_settings_action),
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .clipRounded(4.dp)
                            .clickable { onBack() }
                            .padding(vertical = 4.dp, horizontal = 6.dp),
                        color = ActionTextColor,
                        style = ActionTextStyle,
                    )
                }
            )
        },
        backgroundColor = Color.White,
        content = {
            val languages = Language.getSortedList()
            DefaultLanguageSelector(
                languages,
                language,
                onLanguageSelected,
                Modifier.fillMaxSize().padding(vertical = 16.dp, horizontal = 16.dp)
            )
        }
    )
}
