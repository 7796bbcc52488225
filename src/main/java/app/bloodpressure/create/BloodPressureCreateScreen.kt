/*
 * Builds the blood pressure entry screen in Compose: a top bar, a scrolling list of form sections
 * and a bottom bar with an optional save button above a banner ad. The public wrapper only
 * forwards its arguments to the private composable. Form data arrives in state, and user actions
 * leave through the interaction callbacks and onItemClick, so the caller handles saving, deleting
 * and navigation. showSaveButton selects between showing a bottom save button and telling the top
 * bar it is in edit mode.
 */
package app.bloodpressure.create

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.renderNativeAdContent
import app.galnenix.GalneNixTags
import app.galnenix.GalneNixValueSection
import app.galnenix.GalneNixTopBar
import app.galnenix.GalneNixDateTime
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape
import theme.AppColors

// Entry point for callers outside this file.
@Composable
fun bloodPressureCreateScreen(
    state: BloodPressureFormState = BloodPressureFormState(),
    interaction: BloodPressureCreateInteraction = BloodPressureCreateInteraction(),
    showSaveButton: Boolean = true,
    alternativeAd:Boolean = false,
    onItemClick: ()-> Unit = {}
){
    // Arguments are passed by position, so their order must match the private function's parameter
    // list.
    BloodPressureCreateScreen(state, interaction ,showSaveButton,alternativeAd, onItemClick)
}

@Composable
private fun BloodPressureCreateScreen(
    state: BloodPressureFormState = BloodPressureFormState(),
    interaction: BloodPressureCreateInteraction = BloodPressureCreateInteraction(),
    showSaveButton: Boolean = true,
    alternativeAd:Boolean = false,
    onItemClick: ()-> Unit = {},
    ) {


    // Sends the system back gesture to the same onBackClick as the top bar's back button, so both
    // exits behave alike.
    BackHandler { interaction.onBackClick() }

    // Remembered across recompositions, so the scroll position survives redraws caused by new
    // state.
    val listState = rememberLazyListState()

    // isEditMode is the inverse of showSaveButton, and state.isEditable drives the enabled flag of
    // both the top bar and the save button.
    BaseScreen(
        topBar = {
            GalneNixTopBar(
                onBackClick = interaction.onBackClick,
                onSaveClick = interaction.onSaveClick,
                onDeleteClick = interaction.onDeleteClick,
                isEditMode = !showSaveButton,
                isEnabled = state.isEditable,
            )
        },
        bottomBar = {
            Column {
                // When false, only the banner ad is left in the bottom bar.
                if (showSaveButton) {
                    // With state.isEditable false the button is disabled and drawn with the flat
                    // card colour instead of the gradient.
                    SimpleButton(
                        text = stringResource(ResourceIds.saveButtonText),
                        onClick = { interaction.onSaveClick() },
                        modifier = Modifier
                            .background(Color.White)
                            .padding(16.dp)
                            .fillMaxWidth(),
                        enabled = state.isEditable,
                        brush = if (state.isEditable) AppColors.gradientStart() else SolidColor(
                            AppColors.cardColor()
                        ),
                    )
                }
                // Collapsible banner only when the banner settings enable it
                BaseBannerAdContent(
                    if (AdsProvider.adConfig.bannerType == "collapsible") AdsProvider.bannerCollapAdd else AdsProvider.bannerAll
                )
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        // Each item carries a fixed key so Compose keeps item identity across recompositions; keys
        // must stay unique within this list.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(key = "nativeAd") {
                // alternativeAd picks which preloaded native ad object is rendered in the first
                // list slot.
                val preloadedAd =
                    if (alternativeAd) {
                        AdsProvider.nativeAddAlter
                    }else{
                        AdsProvider.nativeAdd
                    }
                // The background shape has a square top-right corner and 26dp rounding on the
                // other three, while the shadow uses 26dp rounding.
                val modifier = Modifier
                    .fillMaxWidth()
                    .outerShadow(8.dp, 3.dp, Color.Black.copy(alpha = 0.1f), 26.dp.roundedCornerShape())
                    .background(
                        Color.White,
                        RoundedCornerShape(topStart = 26.dp, topEnd = 0.dp, bottomEnd = 26.dp, bottomStart = 26.dp)
                    )

                preloadedAd.renderNativeAdContent(
                    LayoutIds.nativeAdLayout,
                    modifier = modifier,
                )
            }
            // This section, the date-time section and the tags section all report taps through the
            // same onItemClick, so the callback alone does not say which section was tapped.
            item(key = "value") {
                GalneNixValueSection(
                    state = state,
                    ) { onItemClick() }
            }

            // Passes onItemClick directly instead of wrapping it in a lambda, with the same
            // effect.
            item(key = "dateTime"){
                GalneNixDateTime(state, onFieldClick = onItemClick)
            }


            item(key = "tags") {
                GalneNixTags(
                    state = state,
                    ) { onItemClick() }
            }


        }
    }
}
