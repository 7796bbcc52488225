/*
 * Bundles the click callbacks a blood sugar result screen receives; each defaults to a no-op, so
 * callers set only the ones they handle.
 */
package bloodsugar.result

import com.pritevik.bloodpressure.bloodsugartracking.domain.model.Article

data class BloodSugarResultInteraction(
    val onBackClick: () -> Unit = {},
    val onPremiumClick: () -> Unit = {},
    val onEditClick: () -> Unit = {},
    val onArticleClick: (Article) -> Unit = {},
    val onHomeClick: () -> Unit = {},
    val onDashboardClick: () -> Unit = {}
)
