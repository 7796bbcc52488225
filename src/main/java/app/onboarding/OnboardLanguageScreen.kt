/*
 * Renders the onboarding language picker: a header with a title and an action text, a native ad
 * slot, and a language list backed by one LazyListState. Picking a language reports it along with
 * the list's first visible item index and offset, and initialIndex and initialOffset seed the
 * list, so a caller can restore that position. The action calls onBack only once a local flag is
 * true. The flag is true at once outside the alternative flow; in that flow it becomes true when
 * the alternative ad reaches Shown or Failure, or after two seconds. Remote config flags choose
 * the list grouping and the ad layouts.
 */
package app.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ads.model.AdStatus as AdState
import app.ads.AdsProvider
import app.ads.banner2.renderNativeAdContent
import remoteconfig.RemoteConfigManager
import app.languageui.LanguageSelectorWithHindiGroup
import app.languageui.DefaultLanguageSelector
import app.ui.base.BaseScreen
import app.ui.insets.statusBarHeight
import app.ui.modifier.rounded
import theme.AppColors
import theme.AppTypography
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import kotlinx.coroutines.delay

@Composable
fun OnboardLanguageScreenContent(
    language: Language?,
    onLanguageSelected: (language: Language, firstVisibleItemIndex: Int, firstVisibleItemScrollOffset: Int) -> Unit = { _, _, _ -> }, onBack: () -> Unit = {},
    alternative: Boolean = false,
    initialIndex: Int = 0,
    initialOffset: Int = 0,
) {
    // Seeded from initialIndex and initialOffset and read back when a language is picked, so a
    // caller that reopens the screen with the reported values, e.g. index 5 and offset 40, lands
    // on the same scroll position.
    val listState = rememberLazyListState(initialIndex, initialOffset)
    // Gates the header action: it starts true outside the alternative flow and false inside it
    // until one of the two effects below sets it, and nothing sets it back to false.
    var isShowAdsContainer by remember { mutableStateOf(!alternative) }
    // Collected in both flows but only consulted when alternative is true.
    val nativeLanguageAltState by AdsProvider.nativeLanguageAlt.statusFlow.collectAsState()

    // In the alternative flow the action becomes usable once the ad has been shown or has failed
    LaunchedEffect(nativeLanguageAltState) {
        // Because of the !isShowAdsContainer test, only the first Shown or Failure status changes
        // anything; other statuses leave the action disabled.
        if (alternative && !isShowAdsContainer && (nativeLanguageAltState == AdState.Shown ||
                    nativeLanguageAltState == AdState.Failure)
        ) {
            isShowAdsContainer = true
        }
    }

    // Runs once when the screen enters composition, so the action becomes usable after at most two
    // seconds even if the ad never reports Shown or Failure; outside the alternative flow it only
    // rewrites true.
    LaunchedEffect(Unit) {
        delay(2000)
        isShowAdsContainer = true
    }

    BaseScreen(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.fillMaxWidth().statusBarHeight())
                // HEADER TITLE
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 50.dp)
                        .padding(start = 24.dp, end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(id = R.string.onboard_language_title),
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Color.Black,
                        style = AppTypography.headlineStyle()
                    )
                    Text(
                        text = stringResource(id = R.string.onboard_language_action),
                        style = AppTypography.headlineStyle(),
                        color = AppColors.colorPrimary,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .rounded(3.dp)
                            .clickable {
                                // Clicks made while the flag is false are dropped, not queued.
                                if (isShowAdsContainer) {
                                    onBack()
                                }
                            }
                            .padding(3.dp),
                    )
                }
            }
        },
        adsRenderer = {
            val smallTemplate = if (RemoteConfigManager.config.nativeTemplateAlt) {
                R.layout.native_ad_template_alt
            } else {
                R.layout.native_ad_template
            }
            val largeTemplate = if (RemoteConfigManager.config.nativeTemplateLargeAlt) {
                R.layout.native_ad_template_large_alt
            } else {
                R.layout.native_ad_template_large
            }
            val useLargeTemplate = if (!alternative) {
                RemoteConfigManager.config.largeNativeLanguage
            } else {
                RemoteConfigManager.config.largeNativeLanguageAlt
            }
            val useLargeSecondaryTemplate = if (!alternative) {
                !RemoteConfigManager.config.smallNativeLanguageSecondary
            } else {
                !RemoteConfigManager.config.smallNativeLanguageSecondaryAlt
            }
            renderNativeAdContent(
                nativeAd = if (!alternative) AdsProvider.nativeLanguage else AdsProvider.nativeLanguageAlt,
                layoutId = if (useLargeTemplate) largeTemplate else smallTemplate,
                modifier = Modifier.fillMaxWidth(),
                secondaryLayoutId = if (useLargeSecondaryTemplate) largeTemplate else smallTemplate,
                isColorPrimaryCta = false
            )
        },
        backgroundColor = Color.White
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Both branches get the same listState, so the index and offset reported to
            // onLanguageSelected mean the same thing whichever grouping the config picks.
            if (RemoteConfigManager.config.useIndianLanguageGroup) {
                // Use Indian group sorting
                val groupedLanguages = Language.getSortedListWithIndianGroup()
                // Each selector callback forwards the choice together with the list's first
                // visible item index and offset as read at click time.
                LanguageSelectorWithHindiGroup(
                    groupedLanguages = groupedLanguages,
                    selectedLanguage = language,
                    onLanguageSelected = { selectedLanguage ->
                        onLanguageSelected(
                            selectedLanguage,
                            listState.firstVisibleItemIndex,
                            listState.firstVisibleItemScrollOffset
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, bottom = 4.dp, end = 16.dp),
                    listState = listState
                )
            } else {
                // Use standard sorting
                DefaultLanguageSelector(
                    languages = Language.getSortedList(),
                    language = language,
                    onSelectLanguage = { selectedLanguage ->
                        onLanguageSelected(
                            selectedLanguage,
                            listState.firstVisibleItemIndex,
                            listState.firstVisibleItemScrollOffset
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, bottom = 4.dp, end = 16.dp),
                    state = listState
                )
            }
        }
    }
}
