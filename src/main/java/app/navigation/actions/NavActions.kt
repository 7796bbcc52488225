/*
 * Builds the NavDirections objects that screens hand to a NavController, one factory per
 * destination, all reached through the companion object of an abstract class that is never
 * instantiated. Destinations with arguments get a private data class whose arguments getter writes
 * each constructor value into a new Bundle under a fixed string key, which the receiving screen
 * must read back under exactly the same key and type. Many later companion members are aliases
 * that forward to an earlier factory, sometimes with fewer parameters or renamed ones. Three
 * helpers forward a nullable NavController to the navigateIfValid and navigateUpSafely extensions.
 */
package app.navigation.actions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import app.navigation2.navigateIfValid
import app.navigation2.navigateUpSafely
import com.pritevik.bloodpressure.bloodsugartracking.R
import androidx.navigation.NavDirections
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import java.io.Serializable
import java.util.Date

/**
 * Every factory returns NavDirections. Screens that take no arguments are built from an ActionIds constant
 * alone. The others go through a private data class that pairs an ActionIds constant with a Bundle
 * of its arguments.
 */
abstract class NavActions {
    /**
     * Keeping every factory in the companion lets callers write NavActions.bloodPressureHome()
     * without an instance, and each call returns a new NavDirections object.
     */
    companion object {


        /**
         * ActionOnlyNavDirections carries only the action ID and an empty arguments Bundle, so a
         * destination reached this way gets no values from this file.
         */
        fun bloodPressureHome(): NavDirections = ActionOnlyNavDirections(ActionIds.bloodPressureHome)
        fun bloodPressureGuide(): NavDirections = ActionOnlyNavDirections(ActionIds.bloodPressureGuide)

        /**
         * The default "All" is written under the key "filterName", so bloodPressureDashboard() and
         * bloodPressureDashboard("All") produce equal directions.
         */
        fun bloodPressureDashboard(filterName: String = "All"): NavDirections = ActionBloodPressureDashboard(filterName)

        /**
         * Every value defaults to 0L and is written as a Long; the Bundle keys use uppercase
         * suffixes, so defaultSys is read back as "defaultSYS", not "defaultSys".
         */
        fun bloodPressureEdit(
            bloodPressureId: Long = 0L,
            defaultSys: Long = 0L,
            defaultDia: Long = 0L,
            defaultPul: Long = 0L,
        ): NavDirections = ActionAddEditBloodPressure(bloodPressureId, defaultSys, defaultDia, defaultPul)

        fun bloodPressureResult(id: Long): NavDirections = ActionBloodPressureResult(id)

        fun heartRateHome(): NavDirections = ActionOnlyNavDirections(ActionIds.heartRateHome)

        fun bloodSugarHome(): NavDirections = ActionOnlyNavDirections(ActionIds.bloodSugarHome)
        fun bloodSugarGuide(): NavDirections = ActionOnlyNavDirections(ActionIds.bloodSugarGuide)

        fun articleHome(): NavDirections = ActionOnlyNavDirections(ActionIds.articleHome)
        /**
         * Both page and hideBottomBar have defaults here, so article() sends a null page and
         * false.
         */
        fun article(page: String? = null, hideBottomBar: Boolean = false): NavDirections = ActionArticle(page, hideBottomBar)
        /**
         * Same two keys as article, but the directions use the article2 action ID and the caller
         * must pass both values.
         */
        fun article2(page: String?, hideBottomBar: Boolean): NavDirections = ActionArticle2(page, hideBottomBar)
        fun articleDetails(articleType:String,articleName: String): NavDirections = ActionArticleDetails(articleType,articleName)

        /**
         * Returning the directions never fails; any exception from an ExploreArticle that is
         * neither Parcelable nor Serializable only surfaces later, when its arguments are read.
         */
        fun articleExplore(article: ExploreArticle): NavDirections = ActionArticleExplore(article)

        fun bloodSugarDashboard(filterName: String = "All"): NavDirections = ActionBloodSugarDashboard(filterName)

        /**
         * The parameter valueInMgdl is stored under the key "valueInMGDL"; with no arguments the
         * Bundle holds isHome true, valueInMGDL -1f, isFromConvert false, bloodSugarRecordId 0L
         * and interstitialShowed false.
         */
        fun bloodSugarEdit(
            isHome: Boolean = true,
            valueInMgdl: Float = -1f,
            isFromConvert: Boolean = false,
            bloodSugarRecordId: Long = 0L,
            interstitialShowed: Boolean = false,
        ): NavDirections = ActionAddEditBloodSugar(
            isHome,
            valueInMgdl,
            isFromConvert,
            bloodSugarRecordId,
            interstitialShowed
        )

        fun bloodSugarResult(bloodSugarRecordId: Long): NavDirections = ActionBloodSugarResult(bloodSugarRecordId)

        /**
         * Only estimateMode has a default (true); the other four values must be given and keep
         * their parameter names as Bundle keys, except valueInMgdl, which becomes "valueInMGDL".
         */
        fun estimateBloodSugarResult(valueInMgdl: Float,isHome: Boolean,method: String,isBeforeMeal: Boolean,estimateMode: Boolean = true): NavDirections = ActionEstimateBloodSugarResult(valueInMgdl,isHome,method,isBeforeMeal,estimateMode)



        fun estimateHome(): NavDirections = ActionOnlyNavDirections(ActionIds.estimateHome)

        fun gdHome(): NavDirections = ActionOnlyNavDirections(ActionIds.gdHome)
        fun gdGuide(): NavDirections = ActionOnlyNavDirections(ActionIds.gdGuide)
        /**
         * With no argument the Bundle holds the key "id" set to 0L, via ActionAddEditGD.
         */
        fun priroVo(id: Long = 0): NavDirections = ActionAddEditGD(id)
        fun lorreLin(id: Long): NavDirections = ActionLorreLin(id)

        fun heartRateResult(id: Long, showDeleteButton: Boolean): NavDirections = ActionHeartRateResult(id, showDeleteButton)
        /**
         * Like articleExplore, a HistoryType that is neither Parcelable nor Serializable throws
         * only when the arguments are read.
         */
        fun history(type: HistoryType): NavDirections = ActionHistory(type)
        fun historyHome(): NavDirections = ActionOnlyNavDirections(ActionIds.historyHome)
        fun historyExport(): NavDirections = ActionOnlyNavDirections(ActionIds.historyExport)
        fun medicineHome(): NavDirections = ActionOnlyNavDirections(ActionIds.medicineHome)
        fun medicine(addMedicine: Boolean = false): NavDirections = ActionMedicine(addMedicine)

        /**
         * The dates may be null and are still written; reportType defaults to the string "Blood
         * Sugar" and immediateGenerate to false.
         */
        fun report(
            startDate: Date? = null,
            endDate: Date? = null,
            reportType: String = "Blood Sugar",
            immediateGenerate: Boolean = false
        ): NavDirections = ActionReport(startDate, endDate, reportType, immediateGenerate)

        fun reportHome(): NavDirections = ActionOnlyNavDirections(ActionIds.reportHome)
        fun reportEdit(): NavDirections = ActionOnlyNavDirections(ActionIds.reportEdit)
        fun reportSetup(): NavDirections = ActionOnlyNavDirections(ActionIds.reportSetup)
        fun reportPreview(): NavDirections = ActionOnlyNavDirections(ActionIds.reportPreview)
        fun reportShare(): NavDirections = ActionOnlyNavDirections(ActionIds.reportShare)
        fun reportDone(): NavDirections = ActionOnlyNavDirections(ActionIds.reportDone)


        /**
         * These values travel in an ActionZennoRo, whose Date handling matches ActionReport.
         */
        fun prescriptionEdit(
            editMode: Boolean = false,
            prescriptionId: Long = 0L,
            startDate: Date? = null
        ): NavDirections = ActionZennoRo(editMode, prescriptionId, startDate)

        fun prescriptionHome(): NavDirections = ActionOnlyNavDirections(ActionIds.prescriptionHome)
        fun prescriptionList(): NavDirections = ActionOnlyNavDirections(ActionIds.prescriptionList)

        // The names other screens use for the factories above
        val factory get() = this
        /**
         * This property returns a layout resource ID, an Int, not a NavDirections; the companion
         * only exposes it.
         */
        val nativeAdLayout get() = R.layout.native_ad_template
        fun home(): NavDirections = ActionOnlyNavDirections(ActionIds.home)
        /**
         * Each alias builds a new object through the factory it names, so homeScreen() and home()
         * give equal directions with the same action ID.
         */
        fun homeScreen() = home()
        fun toHome() = home()
        fun premium(): NavDirections = ActionOnlyNavDirections(ActionIds.premium)
        fun premiumRoute() = premium()
        fun premiumScreen() = premium()
        fun subscription() = premium()
        fun toPremium() = premium()
        /**
         * relax goes to the premium destination, the same as premium(), subscription() and the
         * other premium aliases.
         */
        fun relax() = premium()
        fun openMain(): NavDirections = ActionOnlyNavDirections(ActionIds.openMain)
        fun openRecap(): NavDirections = ActionOnlyNavDirections(ActionIds.openRecap)
        fun reminders(): NavDirections = ActionOnlyNavDirections(ActionIds.reminders)
        /**
         * dashboard() is the blood sugar dashboard with filter "All", while dashboardScreen() uses
         * the gdDashboard action ID with no arguments.
         */
        fun dashboard() = bloodSugarDashboard()
        fun dashboardScreen(): NavDirections = ActionOnlyNavDirections(ActionIds.gdDashboard)
        fun heartRateDashboard(): NavDirections = ActionOnlyNavDirections(ActionIds.heartRateDashboard)
        fun toDashboard() = heartRateDashboard()
        /**
         * heartRateEdit and toAddRecord both return the heart rate home directions, which carry no
         * record ID.
         */
        fun heartRateEdit() = heartRateHome()
        fun toAddRecord() = heartRateHome()
        fun returnAction(): NavDirections = ActionOnlyNavDirections(ActionIds.returnAction)
        fun heartRateDetail(id: Long, showDeleteButton: Boolean) = heartRateResult(id, showDeleteButton)
        /**
         * fromHistory is stored as showDeleteButton, so heartRateDirection(5, true) gives id 5 and
         * showDeleteButton true.
         */
        fun heartRateDirection(id: Long, fromHistory: Boolean) = heartRateResult(id, fromHistory)
        /**
         * The timestamp is written under "bloodSugarRecordId", so the receiver gets it as a record
         * ID.
         */
        fun toSugarDetail(timestamp: Long) = bloodSugarResult(timestamp)
        fun bloodSugarDirection(id: Long) = bloodSugarResult(id)
        fun bloodPressureDirection(uid: Long) = bloodPressureResult(uid)
        fun bloodPressureRoute() = bloodPressureGuide()
        fun selveVanDirection(id: Long) = lorreLin(id)
        fun actionToRecordDetail(id: Long) = lorreLin(id)
        fun editSelveVan(id: Long) = priroVo(id)
        fun medicineDirection(addMedicine: Boolean) = medicine(addMedicine)
        /**
         * This alias leads to the prescription edit destination through ActionZennoRo, not to
         * medicine().
         */
        fun actionAddMedicine(editMode: Boolean, prescriptionId: Long, startDate: Date?) =
            prescriptionEdit(editMode, prescriptionId, startDate)
        /**
         * actionActivityLog returns the report setup directions with no arguments.
         */
        fun actionActivityLog() = reportSetup()
        fun articleRoute() = articleHome()
        fun recommendationRoute() = articleHome()
        fun articleDetail(articleType: String, articleName: String) = articleDetails(articleType, articleName)
        fun articleList(page: String?, hideBottomBar: Boolean) = article(page, hideBottomBar)
        /**
         * Only the ID is set; defaultSys, defaultDia and defaultPul keep their 0L defaults.
         */
        fun ofPeriod(bloodPressureId: Long) = bloodPressureEdit(bloodPressureId)
        fun ofRange(bloodPressureId: Long, defaultSys: Long, defaultDia: Long, defaultPul: Long) =
            bloodPressureEdit(bloodPressureId, defaultSys, defaultDia, defaultPul)
        /**
         * The nullable controller is passed straight to the navigateIfValid extension, which alone
         * decides what happens when it is null or the action does not apply.
         */
        fun navigateIfValid(navController: NavController?, directions: NavDirections) =
            navController.navigateIfValid(directions)
        /**
         * navigateSafely and navigateIfValid make the same call, so they behave the same for any
         * input.
         */
        fun navigateSafely(navController: NavController?, directions: NavDirections) =
            navController.navigateIfValid(directions)
        fun navigateUpSafely(navController: NavController?) = navController.navigateUpSafely()
    }


    /**
     * The four values become four Long entries; the Bundle keys are given below.
     */
    private data class ActionAddEditBloodPressure(
        val bloodPressureId: Long,
        val defaultSYS: Long,
        val defaultDIA: Long,
        val defaultPUL: Long,
    ) : NavDirections {
        /**
         * actionId is declared in the class body, so the generated equals and hashCode compare
         * only the constructor values; every instance of one class shares the same ID anyway.
         */
        override val actionId: Int = ActionIds.addEditBloodPressure
        /**
         * The getter builds a new Bundle on every read, so changing a returned Bundle changes
         * neither this object nor later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("bloodPressureId", bloodPressureId)
            result.putLong("defaultSYS", defaultSYS)
            result.putLong("defaultDIA", defaultDIA)
            result.putLong("defaultPUL", defaultPUL)
            return result
        }
    }

    private data class ActionAddEditBloodSugar(
        val isHome: Boolean,
        val valueInMGDL: Float,
        val isFromConvert: Boolean,
        val bloodSugarRecordId: Long,
        val interstitialShowed: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.addEditBloodSugar
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isHome", isHome)
            result.putFloat("valueInMGDL", valueInMGDL)
            result.putBoolean("isFromConvert", isFromConvert)
            result.putLong("bloodSugarRecordId", bloodSugarRecordId)
            result.putBoolean("interstitialShowed", interstitialShowed)
            return result
        }
    }

    private data class ActionAddEditGD(
        val id: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.addEditGd
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    /**
     * The keys written are "editMode", "prescriptionId" and "startDate".
     */
    private data class ActionZennoRo(
        val editMode: Boolean,
        val prescriptionId: Long,
        val startDate: Date?
    ) : NavDirections {
        override val actionId: Int = ActionIds.zennoRo
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("editMode", editMode)
            result.putLong("prescriptionId", prescriptionId)
            // The date goes in as Parcelable or Serializable, whichever Date implements
            if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
                result.putParcelable("startDate", startDate as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
                result.putSerializable("startDate", startDate)
            }
            return result
        }
    }

    /**
     * Same shape as ActionArticle2; only the action ID differs, so a receiver reads the same keys
     * from either.
     */
    private data class ActionArticle(
        val page: String?,
        val hideBottomBar: Boolean
    ) : NavDirections {
        override val actionId: Int = ActionIds.article
        override val arguments: Bundle get() {
            val result = Bundle()
            // A null page is stored as a null String under "page" rather than left out.
            result.putString("page", page)
            result.putBoolean("hideBottomBar", hideBottomBar)
            return result
        }
    }

    private data class ActionArticle2(
        val page: String?,
        val hideBottomBar: Boolean
    ) : NavDirections {
        override val actionId: Int = ActionIds.article2
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("page", page)
            result.putBoolean("hideBottomBar", hideBottomBar)
            return result
        }
    }

    private data class ActionArticleDetails(
        val articleType: String,
        val articleName: String,
    ) : NavDirections {
        override val actionId: Int = ActionIds.articleDetails
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("articleType", articleType)
            result.putString("articleName", articleName)
            return result
        }
    }
    private data class ActionArticleExplore(
        val article: ExploreArticle,
    ) : NavDirections {
        override val actionId: Int = ActionIds.articleExplore
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check is made at run time on each read; if ExploreArticle is Parcelable it goes
            // in as a Parcelable, otherwise the Serializable check follows.
            if (Parcelable::class.java.isAssignableFrom(ExploreArticle::class.java)) {
                result.putParcelable("article", article as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ExploreArticle::class.java)) {
                result.putSerializable("article", article as Serializable)
            } else {
                // Java enums are always Serializable, so an enum type takes the Serializable
                // branch and never reaches this throw.
                throw UnsupportedOperationException(ExploreArticle::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * Carries one String under "filterName"; the blood sugar dashboard class below has the same
     * shape.
     */
    private data class ActionBloodPressureDashboard(
        val filterName: String,
    ) : NavDirections {
        override val actionId: Int = ActionIds.bloodPressureDashboard
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("filterName", filterName)
            return result
        }
    }

    /**
     * The Long goes under the plain key "id", which ActionAddEditGD, ActionLorreLin and
     * ActionHeartRateResult also use.
     */
    private data class ActionBloodPressureResult(
        val id: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.bloodPressureResult
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    private data class ActionBloodSugarDashboard(
        val filterName: String,
    ) : NavDirections {
        override val actionId: Int = ActionIds.bloodSugarDashboard
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("filterName", filterName)
            return result
        }
    }

    /**
     * The key is "bloodSugarRecordId"; this is also where toSugarDetail's timestamp ends up.
     */
    private data class ActionBloodSugarResult(
        val bloodSugarRecordId: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.bloodSugarResult
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("bloodSugarRecordId", bloodSugarRecordId)
            return result
        }
    }

    private data class ActionEstimateBloodSugarResult(
        val valueInMGDL: Float,
        val isHome: Boolean,
        val method: String,
        val isBeforeMeal: Boolean,
        val estimateMode: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.estimateBloodSugarResult
        override val arguments: Bundle get() {
            val result = Bundle()
            // The order of puts does not matter, since a Bundle is read by key.
            result.putBoolean("estimateMode", estimateMode)
            result.putFloat("valueInMGDL", valueInMGDL)
            result.putBoolean("isHome", isHome)
            result.putString("method", method)
            result.putBoolean("isBeforeMeal", isBeforeMeal)
            return result
        }
    }


    /**
     * Holds only the Long under "id"; lorreLin, selveVanDirection and actionToRecordDetail all
     * build this class.
     */
    private data class ActionLorreLin(
        val id: Long
    ) : NavDirections {
        override val actionId: Int = ActionIds.lorreLin
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    /**
     * The two values go under "id" and "showDeleteButton"; the aliases above may pass another flag
     * in the second slot.
     */
    private data class ActionHeartRateResult(
        val id: Long,
        val showDeleteButton: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.heartRateResult
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("id", id)
            result.putBoolean("showDeleteButton", showDeleteButton)
            return result
        }
    }


    private data class ActionHistory(
        val type: HistoryType,
    ) : NavDirections {
        override val actionId: Int = ActionIds.history
        override val arguments: Bundle get() {
            val result = Bundle()
            // This is the same choice as in ActionArticleExplore, and it is made each time the
            // arguments are read.
            if (Parcelable::class.java.isAssignableFrom(HistoryType::class.java)) {
                result.putParcelable("type", type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(HistoryType::class.java)) {
                result.putSerializable("type", type as Serializable)
            } else {
                throw UnsupportedOperationException(HistoryType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * The single Boolean is stored under "addMedicine"; both medicine() and medicineDirection use
     * this class.
     */
    private data class ActionMedicine(
        val addMedicine: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.medicine
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("addMedicine", addMedicine)
            return result
        }
    }

    private data class ActionReport(
        val startDate: Date?,
        val endDate: Date?,
        val reportType: String,
        val immediateGenerate: Boolean,
    ) : NavDirections {
        override val actionId: Int = ActionIds.report
        override val arguments: Bundle get() {
            val result = Bundle()
            // This uses the same Date handling as ActionZennoRo, applied to each date
            // separately. Both keys are written even when a date is null.
            if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
                result.putParcelable("startDate", startDate as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
                result.putSerializable("startDate", startDate)
            }
            if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
                result.putParcelable("endDate", endDate as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
                result.putSerializable("endDate", endDate)
            }
            // The two plain values come after the dates, so a missing date never stops them from
            // being written.
            result.putString("reportType", reportType)
            result.putBoolean("immediateGenerate", immediateGenerate)
            return result
        }
    }


}
