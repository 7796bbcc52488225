/*
 * Pairs each article category with a title string resource and every entry of its article enum,
 * and parses a stored name back to a category, with Explore as the fallback.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model

import androidx.annotation.StringRes
import app.navigation.actions.ResourceIds

enum class ArticleType(@StringRes val titleId: Int, val articles: List<Article>) {

    Explore(ResourceIds.exploreTitle, ExploreArticle.entries),
    BloodSugar(ResourceIds.bloodSugarTitle, BloodSugarArticle.entries),
    BloodPressure(ResourceIds.bloodPressureTitle, BloodPressureArticle.entries),
    HeartRate(ResourceIds.heartRateTitle, HeartRateArticle.entries),
    SelveVan(ResourceIds.selveVanTitle, SelveVanArticle.entries),
    ;

    companion object {

        fun valueOfOrDefault(s: String?): ArticleType {
            if (s == null) return default
            return try {
                // The match is exact and case-sensitive, so a name such as "explore" throws, gets
                // logged, and yields the default.
                valueOf(s)
            } catch (e: Exception) {
                e.printStackTrace()
                default
            }
        }

        val default
            get() = Explore
    }
}
