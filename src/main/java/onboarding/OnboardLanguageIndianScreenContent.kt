/*
 * Renders a stateless language screen: the caller supplies selectedLanguage and receives taps
 * through onLanguageSelected, onNextClick and onBackClick, so the marked language changes only
 * when the caller recomposes with a new value. The bottom bar reads RemoteConfigManager.config
 * each time it composes. It derives two layout ids from its flags and hands them, with one of two
 * AdsProvider native ads, to renderNativeAdContent. For example, with showAds false,
 * largeNativeLanguage true and nativeTemplateLargeAlt false, layout becomes
 * R.layout.native_secondary. Nothing is remembered across recompositions in this function.
 */
package onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.banner2.renderNativeAdContent
import app.languageui.DefaultLanguageSelector
import app.ui.base.BaseScreen
import app.ui.insets.statusBarHeight
import app.ui.modifier.roundedClip
import app.ui.modifier.roundedShape
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import remoteconfig.RemoteConfigManager
import theme.AppColors
import theme.AppTypography

/**
 * The Indian-language picker (app/onboarding/OnboardLanguageIndianScreen.kt, written as Compose): a
 * header with back, title and next, the Indian languages, and a native ad at the bottom. System
 * back runs [onBackClick] too. [showAds] picks the alternative ad unit and its layout flags.
 */
@Composable
fun showOnboardLanguageScreen(
    selectedLanguage: Language?,
    onLanguageSelected: (Language) -> Unit = {},
    onNextClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    showAds: Boolean = false,
) {
    // Registered with enabled = true, so while this screen is composed a system back press goes to
    // onBackClick instead of the default back handling; with the default empty lambda, back does
    // nothing.
    BackHandler(enabled = true) { onBackClick() }
    // The header goes in topBar, the ad in bottomBar and the language list in the trailing content
    // lambda, on a white background.
    BaseScreen(
        topBar = {
            Column(modifier = Modifier) {
                // This full-width spacer is sized by statusBarHeight() and placed first in the
                // column, so the 50 dp header row starts below it.
                Spacer(modifier = Modifier.fillMaxWidth().statusBarHeight())
                // Children overlap in this Box: the back button sits at TopStart, the title at
                // Center and next at CenterEnd, all inside the 16 dp side padding; the 44 dp back
                // box leaves 6 dp free below it in the 50 dp row.
                Box(
                    modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A 44 box with corner radius 14 and a 1.5 outline, holding a 28 icon.
                    Box(
                        modifier = Modifier.size(44.dp)
                            .roundedClip(14.dp)
                            .border(1.5.dp, AppColors.outlineColor(), roundedShape(14.dp))
                            .clickable { onBackClick() },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The 28 dp icon centred in the 44 dp box leaves 8 dp on each side; the
                        // box, not the icon, carries the click.
                        Icon(
                            painter = painterResource(R.drawable.ic_back),
                            contentDescription = stringResource(R.string.back),
                            modifier = Modifier.size(28.dp),
                            tint = AppColors.iconTint(),
                        )
                    }
                    // Aligned to the centre of the whole row, not of the gap between back and
                    // next, with a fixed black colour.
                    Text(
                        text = stringResource(R.string.select_language),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Black,
                        style = AppTypography.headlineStyle(),
                    )
                    // Clipped to radius 3 and padded by the same 3, so the tap area extends past the text.
                    Text(
                        text = stringResource(R.string.next),
                        modifier = Modifier.align(Alignment.CenterEnd)
                            .roundedClip(3.dp)
                            .clickable { onNextClick() }
                            .padding(3.dp),
                        color = AppColors.colorPrimary,
                        style = AppTypography.headlineStyle(),
                    )
                }
            }
        },
        bottomBar = {
            val config = RemoteConfigManager.config
            val primaryLayout = if (config.nativeTemplateAlt) R.layout.native_primary_alt else R.layout.native_primary
            val secondaryLayout = if (config.nativeTemplateLargeAlt) R.layout.native_secondary_alt else R.layout.native_secondary
            // The plain and alternative screens read separate flags; a true flag picks the secondary layout.
            val layout = if (if (!showAds) config.largeNativeLanguage else config.largeNativeLanguageAlt) secondaryLayout else primaryLayout
            // Inverted: a true "small" flag keeps the expanded slot on the primary layout.
            val expandedLayout = if (if (!showAds) !config.smallNativeLanguageSecondary else !config.smallNativeLanguageSecondaryAlt) secondaryLayout else primaryLayout
            renderNativeAdContent(
                nativeAd = if (!showAds) AdsProvider.nativeLanguageHindi else AdsProvider.nativeLanguageHindiAlt,
                layoutId = layout,
                modifier = Modifier.fillMaxWidth(),
                secondaryLayoutId = expandedLayout,
                isColorPrimaryCta = false,
            )
        },
        backgroundColor = Color.White,
    ) {
        // selectedLanguage is passed through as given, including null, and taps go straight to
        // onLanguageSelected; the bottom padding of 4 dp is smaller than the 16 dp on the other
        // sides.
        DefaultLanguageSelector(
            languages = Language.indiaLanguages,
            language = selectedLanguage,
            onSelectLanguage = onLanguageSelected,
            modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
        )
    }
}
