/*
 * Holds no state apart from scroll position. Every card reads and writes the same
 * BloodSugarViewModel, and saving, deleting, going back and the ad flag are all decided by the
 * caller. Each card's interaction callback, whatever its parameter name, is wired to onAdShown.
 * Once the caller passes adShown as true, the native ad item renders its alternative. isEditMode
 * moves saving from the bottom button to the top bar.
 */
package sugarcreate

import addsugar.component.AddEditSugarDateTime
import addsugar.component.AddEditSugarMethod
import addsugar.component.AddEditSugarTags
import addsugar.component.AddEditSugarTimeBase
import addsugar.component.AddEditSugarTopBar
import addsugar.component.AddEditSugarValue
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.ads.banner2.renderNativeAdContent
import app.bloodsugar.state.BloodSugarViewModel
import app.navigation.actions.LayoutIds
import app.navigation.actions.ResourceIds
import app.ui.base.BaseScreen
import app.ui.button.SimpleButton
import app.ui.modifier.outerShadow
import app.ui.modifier.roundedCornerShape

/**
 * The add / edit blood sugar form, laid out like the blood pressure form: a top bar (save and
 * delete when editing), a native ad card, then the value, method, time base, date-time and tags
 * cards over a save button and the banner. The first tap on any card reports the ad as shown
 * ([onAdShown]), after which the alternative native ad is rendered.
 */
@Composable
fun showCreateScreen(
    bloodSugarData: BloodSugarViewModel,
    isEditMode: Boolean,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onBackPressed: () -> Unit,
    adShown: Boolean,
    onAdShown: () -> Unit,
) {
    // System back and the top-bar arrow share one handler.
    BackHandler { onBackPressed() }
    // Remembered so the scroll position survives recomposition.
    val listState = rememberLazyListState()

    BaseScreen(
        topBar = {
            AddEditSugarTopBar(
                onBackClick = onBackPressed,
                onSaveClick = onSaveClick,
                onDeleteClick = onDeleteClick,
                isEdit = isEditMode,
            )
        },
        bottomBar = {
            Column {
                // An edited record saves from the top bar, a new one from this button.
                if (!isEditMode) {
                    // background is applied before padding, so the white fill also covers the 16
                    // dp margin around the button.
                    SimpleButton(
                        text = stringResource(ResourceIds.saveButtonText),
                        onClick = onSaveClick,
                        modifier = Modifier
                            .background(Color.White)
                            .padding(16.dp)
                            .fillMaxWidth(),
                    )
                }
                // Only the exact string "collapsible" picks the collapsible banner; any other
                // value falls back to bannerAll.
                BaseBannerAdContent(
                    if (AdsProvider.adConfig.bannerType == "collapsible") AdsProvider.bannerCollapAdd else AdsProvider.bannerAll
                )
            }
        },
        backgroundColor = Color(0xFFF8FDFF),
    ) {
        // Items carry fixed keys, so Compose ties each card's item state to its key rather than to
        // its position.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item(key = "nativeAd") {
                // The key stays "nativeAd" when adShown changes, so the same item simply renders
                // the other preloaded ad.
                val preloadedAd = if (adShown) AdsProvider.nativeAddAlter else AdsProvider.nativeAdd
                // The background shape rounds three corners by 26 dp and leaves the top-end corner
                // square.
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
            item(key = "value") {
                // Every card gets the same state object, and its callback, here the status tap,
                // reports the ad as shown.
                AddEditSugarValue(state = bloodSugarData, onStatusClick = onAdShown)
            }
            item(key = "method") {
                AddEditSugarMethod(state = bloodSugarData, onConfirm = onAdShown)
            }
            item(key = "timeBase") {
                AddEditSugarTimeBase(state = bloodSugarData, onClick = onAdShown)
            }
            item(key = "dateTime") {
                AddEditSugarDateTime(state = bloodSugarData, onDateFieldClick = onAdShown)
            }
            item(key = "tags") {
                AddEditSugarTags(state = bloodSugarData, onClick = onAdShown)
            }
        }
    }
}
