/*
 * Shows a settings screen with a gender row and an age row, each opening a bottom sheet that edits
 * that value. The screen keeps no copy of the values: it shows what the caller passes and reports
 * picks through the change callbacks, so the caller must pass the new value back for a row to
 * change. Which sheet is open lives in two remembered flags, set by a row tap and cleared by that
 * sheet's dismiss request.
 */
package app.settings.personal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.settings.showSettingsItem
import app.ui.base.BaseScreen
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender
import theme.AppColors
import ui.component.topbar.BasicTopBarWithBackButton

/**
 * Personal data used by the readings (gender, age): one row each, opening its bottom sheet; the
 * shared banner sits under the content, as the fragment's banner lambda drew it.
 */
@Composable
fun PersonalSettingsScreen(
    onBackClick: () -> Unit,
    gender: Gender?,
    onGenderChange: (Gender) -> Unit,
    age: Int?,
    onAgeChange: (Int?) -> Unit,
) {
    // Both flags reset to closed whenever the screen leaves the composition.
    var showGenderSheet by remember { mutableStateOf(false) }
    var showAgeSheet by remember { mutableStateOf(false) }

    BaseScreen(
        topBar = {
            BasicTopBarWithBackButton(title = stringResource(R.string.settings), onBackClick = onBackClick)
        },
        adsRenderer = { BaseBannerAdContent(AdsProvider.getBannerAll()) },
        backgroundColor = AppColors.backgroundColor(),
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A null gender leaves the subtitle empty, though the sheet then opens on
            // PreferNotToSay.
            showSettingsItem(
                title = stringResource(R.string.gender_sheet_title),
                subtitle = gender?.let { stringResource(it.titleId) },
                onClick = { showGenderSheet = true },
            )
            // A null age shows the unknown-option text.
            showSettingsItem(
                title = stringResource(R.string.age),
                subtitle = age?.toString() ?: stringResource(R.string.age_unknown_option),
                onClick = { showAgeSheet = true },
            )
        }
    }

    // The sheet is composed only while the flag is true, so show is always true here; dismissing
    // clears the flag and drops the sheet.
    if (showGenderSheet) {
        GenderSelectBottomSheet(
            show = showGenderSheet,
            onDismissRequest = { showGenderSheet = false },
            gender = gender ?: Gender.PreferNotToSay,
            onGenderChange = onGenderChange,
        )
    }
    if (showAgeSheet) {
        // The age is passed as it is, null included, and onAgeChange may report null back.
        AgeInputBottomSheet(
            visible = showAgeSheet,
            onDismissRequest = { showAgeSheet = false },
            age = age,
            onAgeChange = onAgeChange,
        )
    }
}
