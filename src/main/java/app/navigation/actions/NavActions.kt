package app.navigation.actions

import android.os.Bundle
import android.os.Parcelable
import b3.a_2
import b3.u_2
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.history.model.HistoryType
import java.io.Serializable
import java.util.Date

/**
 * Every factory returns u_2. Screens that take no arguments are built from an ActionIds constant
 * alone. The others go through a private data class that pairs an ActionIds constant with a Bundle
 * of its arguments.
 */
abstract class NavActions {
    companion object {


        fun bloodPressureHome(): u_2 = a_2(ActionIds.bloodPressureHome)
        fun bloodPressureGuide(): u_2 = a_2(ActionIds.bloodPressureGuide)

        /**
         * filterName defaults to "All" and is written under "filterName" as given.
         */
        fun bloodPressureDashboard(filterName: String = "All"): u_2 = ActionBloodPressureDashboard(filterName)

        /**
         * Every argument is written with putLong, so the zero defaults reach the destination as 0
         * rather than as a missing key.
         */
        fun bloodPressureEdit(
            bloodPressureId: Long = 0L,
            defaultSys: Long = 0L,
            defaultDia: Long = 0L,
            defaultPul: Long = 0L,
        ): u_2 = ActionAddEditBloodPressure(bloodPressureId, defaultSys, defaultDia, defaultPul)

        fun bloodPressureResult(id: Long): u_2 = ActionBloodPressureResult(id)

        fun heartRateHome(): u_2 = a_2(ActionIds.heartRateHome)

        fun bloodSugarHome(): u_2 = a_2(ActionIds.bloodSugarHome)
        fun bloodSugarGuide(): u_2 = a_2(ActionIds.bloodSugarGuide)

        fun articleHome(): u_2 = a_2(ActionIds.articleHome)
        fun article(page: String? = null, hideBottomBar: Boolean = false): u_2 = ActionArticle(page, hideBottomBar)
        /**
         * article2 writes the same two keys as article but uses a different action id and has no
         * defaults, so callers must pass both values.
         */
        fun article2(page: String?, hideBottomBar: Boolean): u_2 = ActionArticle2(page, hideBottomBar)
        fun articleDetails(articleType:String,articleName: String): u_2 = ActionArticleDetails(articleType,articleName)

        fun articleExplore(article: ExploreArticle): u_2 = ActionArticleExplore(article)

        fun bloodSugarDashboard(filterName: String = "All"): u_2 = ActionBloodSugarDashboard(filterName)

        /**
         * valueInMgdl defaults to -1f. It is stored under the key "valueInMGDL", in upper case,
         * which differs from the parameter's spelling; the key string is the name the receiving
         * side has to use.
         */
        fun bloodSugarEdit(
            isHome: Boolean = true,
            valueInMgdl: Float = -1f,
            isFromConvert: Boolean = false,
            bloodSugarRecordId: Long = 0L,
            interstitialShowed: Boolean = false,
        ): u_2 = ActionAddEditBloodSugar(
            isHome,
            valueInMgdl,
            isFromConvert,
            bloodSugarRecordId,
            interstitialShowed
        )

        fun bloodSugarResult(bloodSugarRecordId: Long): u_2 = ActionBloodSugarResult(bloodSugarRecordId)

        /**
         * estimateMode is the only argument with a default, which is true.
         */
        fun estimateBloodSugarResult(valueInMgdl: Float,isHome: Boolean,method: String,isBeforeMeal: Boolean,estimateMode: Boolean = true): u_2 = ActionEstimateBloodSugarResult(valueInMgdl,isHome,method,isBeforeMeal,estimateMode)



        fun estimateHome(): u_2 = a_2(ActionIds.estimateHome)

        fun gdHome(): u_2 = a_2(ActionIds.gdHome)
        fun gdGuide(): u_2 = a_2(ActionIds.gdGuide)
        fun priroVo(id: Long = 0): u_2 = ActionAddEditGD(id)
        fun lorreLin(id: Long): u_2 = ActionLorreLin(id)

        fun heartRateResult(id: Long, showDeleteButton: Boolean): u_2 = ActionHeartRateResult(id, showDeleteButton)
        fun history(type: HistoryType): u_2 = ActionHistory(type)
        fun historyHome(): u_2 = a_2(ActionIds.historyHome)
        fun historyExport(): u_2 = a_2(ActionIds.historyExport)
        fun medicineHome(): u_2 = a_2(ActionIds.medicineHome)
        fun medicine(addMedicine: Boolean = false): u_2 = ActionMedicine(addMedicine)

        /**
         * Either date may be null and is passed through as null. reportType defaults to "Blood
         * Sugar" and is written to the Bundle unchanged.
         */
        fun report(
            startDate: Date? = null,
            endDate: Date? = null,
            reportType: String = "Blood Sugar",
            immediateGenerate: Boolean = false
        ): u_2 = ActionReport(startDate, endDate, reportType, immediateGenerate)

        fun reportHome(): u_2 = a_2(ActionIds.reportHome)
        fun reportEdit(): u_2 = a_2(ActionIds.reportEdit)
        fun reportSetup(): u_2 = a_2(ActionIds.reportSetup)
        fun reportPreview(): u_2 = a_2(ActionIds.reportPreview)
        fun reportShare(): u_2 = a_2(ActionIds.reportShare)
        fun reportDone(): u_2 = a_2(ActionIds.reportDone)


        fun prescriptionEdit(
            editMode: Boolean = false,
            prescriptionId: Long = 0L,
            startDate: Date? = null
        ): u_2 = ActionZennoRo(editMode, prescriptionId, startDate)

        fun prescriptionHome(): u_2 = a_2(ActionIds.prescriptionHome)
        fun prescriptionList(): u_2 = a_2(ActionIds.prescriptionList)
    }


    /**
     * The Bundle keys written below have to match the names the destination reads. Renaming a key,
     * or a property used as one, changes what arrives there.
     */
    private data class ActionAddEditBloodPressure(
        val bloodPressureId: Long,
        val defaultSYS: Long,
        val defaultDIA: Long,
        val defaultPUL: Long,
    ) : u_2 {
        /**
         * actionId is declared in the class body, so the data-class equals, hashCode and toString
         * ignore it. Two instances with the same arguments compare equal. This is consistent
         * because the id is fixed for each class.
         */
        private val actionId: Int = ActionIds.addEditBloodPressure
        override fun a(): Int = actionId
        override fun c(): Bundle {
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
    ) : u_2 {
        private val actionId: Int = ActionIds.addEditBloodSugar
        override fun a(): Int = actionId
        override fun c(): Bundle {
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
    ) : u_2 {
        private val actionId: Int = ActionIds.addEditGd
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    private data class ActionZennoRo(
        val editMode: Boolean,
        val prescriptionId: Long,
        val startDate: Date?
    ) : u_2 {
        private val actionId: Int = ActionIds.zennoRo
        override fun a(): Int = actionId
        override fun c(): Bundle {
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

    private data class ActionArticle(
        val page: String?,
        val hideBottomBar: Boolean
    ) : u_2 {
        private val actionId: Int = ActionIds.article
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            // A null page is stored as a null value under "page", so the key is present either
            // way.
            result.putString("page", page)
            result.putBoolean("hideBottomBar", hideBottomBar)
            return result
        }
    }

    private data class ActionArticle2(
        val page: String?,
        val hideBottomBar: Boolean
    ) : u_2 {
        private val actionId: Int = ActionIds.article2
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putString("page", page)
            result.putBoolean("hideBottomBar", hideBottomBar)
            return result
        }
    }

    private data class ActionArticleDetails(
        val articleType: String,
        val articleName: String,
    ) : u_2 {
        private val actionId: Int = ActionIds.articleDetails
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putString("articleType", articleType)
            result.putString("articleName", articleName)
            return result
        }
    }
    private data class ActionArticleExplore(
        val article: ExploreArticle,
    ) : u_2 {
        private val actionId: Int = ActionIds.articleExplore
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            // The check runs against the class every time c() is called. If ExploreArticle
            // implements neither interface, building the Bundle throws
            // UnsupportedOperationException and the navigation does not proceed.
            if (Parcelable::class.java.isAssignableFrom(ExploreArticle::class.java)) {
                result.putParcelable("article", article as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ExploreArticle::class.java)) {
                result.putSerializable("article", article as Serializable)
            } else {
                throw UnsupportedOperationException(ExploreArticle::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    private data class ActionBloodPressureDashboard(
        val filterName: String,
    ) : u_2 {
        private val actionId: Int = ActionIds.bloodPressureDashboard
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putString("filterName", filterName)
            return result
        }
    }

    private data class ActionBloodPressureResult(
        val id: Long
    ) : u_2 {
        private val actionId: Int = ActionIds.bloodPressureResult
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    private data class ActionBloodSugarDashboard(
        val filterName: String,
    ) : u_2 {
        private val actionId: Int = ActionIds.bloodSugarDashboard
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putString("filterName", filterName)
            return result
        }
    }

    private data class ActionBloodSugarResult(
        val bloodSugarRecordId: Long
    ) : u_2 {
        private val actionId: Int = ActionIds.bloodSugarResult
        override fun a(): Int = actionId
        override fun c(): Bundle {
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
    ) : u_2 {
        private val actionId: Int = ActionIds.estimateBloodSugarResult
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            // Bundle is keyed by name, so the order of these puts does not need to follow the
            // constructor order.
            result.putBoolean("estimateMode", estimateMode)
            result.putFloat("valueInMGDL", valueInMGDL)
            result.putBoolean("isHome", isHome)
            result.putString("method", method)
            result.putBoolean("isBeforeMeal", isBeforeMeal)
            return result
        }
    }


    private data class ActionLorreLin(
        val id: Long
    ) : u_2 {
        private val actionId: Int = ActionIds.lorreLin
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putLong("id", id)
            return result
        }
    }

    private data class ActionHeartRateResult(
        val id: Long,
        val showDeleteButton: Boolean,
    ) : u_2 {
        private val actionId: Int = ActionIds.heartRateResult
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
            result.putLong("id", id)
            result.putBoolean("showDeleteButton", showDeleteButton)
            return result
        }
    }


    private data class ActionHistory(
        val type: HistoryType,
    ) : u_2 {
        private val actionId: Int = ActionIds.history
        override fun a(): Int = actionId
        override fun c(): Bundle {
            val result = Bundle()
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

    private data class ActionMedicine(
        val addMedicine: Boolean,
    ) : u_2 {
        private val actionId: Int = ActionIds.medicine
        override fun a(): Int = actionId
        override fun c(): Bundle {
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
    ) : u_2 {
        private val actionId: Int = ActionIds.report
        override fun a(): Int = actionId
        override fun c(): Bundle {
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
            result.putString("reportType", reportType)
            result.putBoolean("immediateGenerate", immediateGenerate)
            return result
        }
    }


}
