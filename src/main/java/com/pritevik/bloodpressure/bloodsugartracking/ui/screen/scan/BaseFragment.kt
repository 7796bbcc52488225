/*
 * Builds the navigation directions the scan screen uses: a pressure-edit action delegated to
 * NavActions, and a private crop-image direction whose arguments carry the picked image's URI.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan

import android.os.Bundle
import androidx.navigation.NavDirections
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.R

abstract class BaseFragment {
    private data class ToCropImage(
        val uri: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toCropImage

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    // The URI is passed as a string under the key "uri", so the crop destination
                    // has to read that same key.
                    putString("uri", uri)
                }
    }

    companion object Factory {
        fun bloodPressureEdit(
            id: Long,
            systolic: Long,
            diastolic: Long,
            pulse: Long,
        ): NavDirections =
            NavActions.bloodPressureEdit(
                bloodPressureId = id,
                defaultSys = systolic,
                defaultDia = diastolic,
                defaultPul = pulse,
            )

        fun cropImage(uri: String): NavDirections = ToCropImage(uri)
    }
}
