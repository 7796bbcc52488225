/*
 * Builds the screen from BaseScreen's top-bar, bottom-bar and content slots. Callbacks come in
 * through the interaction object, and the reading's data comes in through state, which is passed
 * unchanged to the section composables. The ad slots read their ad objects and config from
 * AdsProvider each time they compose. The value, type and date-time sections all report to the
 * same onDismissDialog. The caller owns dailogVisible and decides when it flips, which swaps the
 * native ad the first item renders.
 */
package app.dalvirel

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.renderNativeAdContent
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import prirovo.AddEditGDDateTimeSection
import prirovo.AddEditGDTypeSection
import prirovo.GdValueSection
import prirovo.noteSection
import prirovo.topBar

/**
 * The add / edit gestational diabetes form: the top bar (save when adding, delete when editing), a
 * native ad card, then the value (unit, value, status), type, date-time and note cards. An edited
 * reading is saved with the button under the form. The first tap on a card reports the ad as shown
 * ([onDismissDialog]); once [dailogVisible] is set the alternative native ad is rendered.
 */
@Composable
fun AddEditGDScreen(
    state: SelveVanState,
    interaction: AddEditGDInteraction,
    isEdit: Boolean,
    dailogVisible: Boolean,
    onDismissDialog: () -> Unit,
) {
    // System back goes the same way as the top-bar arrow.
    BackHandler { interaction.onBackClick() }

    // topBar gets all three callbacks plus isEdit; which actions it shows is decided inside
    // topBar.
    BaseScreen(
        topBar = {
            topBar(
                onBackClick = interaction.onBackClick,
                onSaveClick = interaction.onSaveClick,
                onDeleteClick = interaction.onDeleteClick,
                isEditMode = isEdit,
            )
        },
        bottomBar = {
            Column {
                // Shown only when editing, this button calls the same onSaveClick given to the top
                // bar.
                if (isEdit) {
                    SimpleButton(
                        text = stringResource(ResourceIds.saveButtonText),
                        onClick = interaction.onSaveClick,
                        modifier = Modifier
                            .background(Color.White)
                            .padding(16.dp)
                            .fillMaxWidth(),
                    )
                }
                // The collapBannerAdd flag of the ad config picks the screen's collapsible banner
                // or the shared banner. It is read again each time the bottom bar composes.
                BaseBannerAdContent(
                    if (AdsProvider.adConfig.collapBannerAdd) AdsProvider.bannerCollapAdd else AdsProvider.bannerAll
                )
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        // Each item has a stable key, so a card's composition state stays with that card rather
        // than its position.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(key = "nativeAd") {
                // Flipping dailogVisible swaps the ad object in the same keyed slot, so the card
                // redraws with the alternative ad. The shadow uses a fully rounded 26 dp shape,
                // while the white background leaves the top-end corner square.
                val preloadedAd = if (dailogVisible) AdsProvider.nativeAddAlter else AdsProvider.nativeAdd
                preloadedAd.renderNativeAdContent(
                    LayoutIds.nativeAdLayout,
                    modifier = Modifier
                        .fillMaxWidth()
                        .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), 26.dp.roundedCornerShape())
                        .background(
                            Color.White,
                            RoundedCornerShape(topStart = 26.dp, topEnd = 0.dp, bottomEnd = 26.dp, bottomStart = 26.dp)
                        ),
                )
            }
            // The value, type and date-time cards all route their interactions to onDismissDialog.
            item(key = "value") {
                GdValueSection(state = state, onDismiss = onDismissDialog)
            }
            item(key = "type") {
                AddEditGDTypeSection(state = state, onTypeSelected = onDismissDialog)
            }
            item(key = "dateTime") {
                AddEditGDDateTimeSection(state = state, onClick = onDismissDialog)
            }
            // The note card gets no callback, so using it never calls onDismissDialog.
            item(key = "note") {
                noteSection(state = state)
            }
        }
    }
}
