/*
 * Builds navigation directions from the report-creation screen to the blood sugar, blood pressure
 * or medicine report, each carrying an optional start and end date. The private constructor and
 * the private action classes leave the companion factories as the only entry point, and those
 * factories return plain NavDirections. Each action pairs a fixed action id with a Bundle that is
 * rebuilt every time arguments is read. The three action classes differ only in their action id.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.createreport

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.Date
import res.R

/**
 * Never instantiated; the class only serves as a namespace for its companion.
 */
class CreateReportDirections private constructor() {
  companion object {
    /**
     * Both dates default to null, so a call with no arguments yields an action with no date
     * bounds.
     */
    fun actionCreateReportToBloodSugarReport(startDate: Date? = null,
        endDate: Date? = null): NavDirections = ActionBloodSugarReport(startDate, endDate)

    fun actionCreateReportToBloodPressureReport(startDate: Date? = null, endDate: Date? = null):
        NavDirections = ActionBloodPressureReport(startDate, endDate)

    fun actionCreateReportToMedicineReport(startDate: Date? = null, endDate: Date? = null):
        NavDirections = ActionMedicineReport(startDate, endDate)
  }

  /**
   * As a data class, two actions holding equal dates compare equal and share a hash code.
   */
  private data class ActionBloodSugarReport(
    private val startDate: Date? = null,
    private val endDate: Date? = null,
  ) : NavDirections {
    /**
     * This is the id the navigation controller uses to find the target of the move.
     */
    override val actionId: Int = R.id.actionBloodSugarReport

    override val arguments: Bundle
      get() {
        // A new Bundle is made on each access, so a caller's changes to a returned Bundle do not
        // carry over to the next read.
        val result = Bundle()
        // java.util.Date implements Serializable but not Parcelable, so this test fails and the
        // date is stored with putSerializable under the key startDate.
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("startDate", this.startDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          // A null startDate is still written, as a null value stored under its key.
          result.putSerializable("startDate", this.startDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // endDate goes through the same type test and is stored under the key endDate, so both
        // keys are present after every read.
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("endDate", this.endDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("endDate", this.endDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionBloodPressureReport(
    private val startDate: Date? = null,
    private val endDate: Date? = null,
  ) : NavDirections {
    /**
     * Only this id differs from the blood sugar action; the Bundle built below has the same keys
     * and value types.
     */
    override val actionId: Int = R.id.actionBloodPressureReport

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("startDate", this.startDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("startDate", this.startDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("endDate", this.endDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("endDate", this.endDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionMedicineReport(
    private val startDate: Date? = null,
    private val endDate: Date? = null,
  ) : NavDirections {
    /**
     * The Bundle layout matches the other two actions; only this id differs.
     */
    override val actionId: Int = R.id.actionMedicineReport

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("startDate", this.startDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("startDate", this.startDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("endDate", this.endDate as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("endDate", this.endDate as Serializable?)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
