package app.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import Z5.BPGuidelineTable
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline

/**
 * BP 지침 비교 화면의 Composable 컴포넌트
 */
object BpGuidelineComposables {

    /**
     * 배너 광고 헤더 Composable (재사용 가능)
     */
    val headerContent: @Composable () -> Unit = {
        BaseBannerAdContent(bannerAdGroup = AdsProvider.getBannerAll())
    }

    /**
     * ACC/AHA 2017 지침 섹션 Composable (재사용 가능)
     */
    val accGuidelineItem: @Composable AnimatedVisibilityScope.() -> Unit = {
        BPGuidelineTable(
            guideline = BloodPressureGuideline.ACC_AHA_2017,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
        )
    }

    /**
     * ESC/ESH 2018 지침 섹션 Composable (재사용 가능)
     */
    val escGuidelineItem: @Composable AnimatedVisibilityScope.() -> Unit = {
        BPGuidelineTable(
            guideline = BloodPressureGuideline.ESC_ESH_2018,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
        )
    }
}
