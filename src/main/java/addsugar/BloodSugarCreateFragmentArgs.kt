/*
 * Carries the five navigation arguments that open the blood sugar entry screen, each with a
 * default value. The two factories rebuild an instance from a Bundle or from a SavedStateHandle.
 * For any key that is absent they use that field's default. The SavedStateHandle path also throws
 * if a key is present but holds null.
 */
package addsugar

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The constructor defaults match the fallbacks in both factories, so an empty Bundle or handle
 * gives the same result as calling the constructor with no arguments. The view model treats
 * valueInMGDL -1 as "no value", because it applies the value only when it is above 0. It treats
 * bloodSugarRecordId 0 as "new record", because isEditing requires an id above 0.
 */
data class BloodSugarCreateFragmentArgs(
    val isHome: Boolean = true,
    val valueInMGDL: Float = -1.0F,
    val isFromConvert: Boolean = false,
    val bloodSugarRecordId: Long = 0,
    val interstitialShowed: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BloodSugarCreateFragmentArgs {
            // Sets the Bundle's class loader to this class's loader before any value is read, so
            // unparcelling uses the app's classes.
            bundle.classLoader = BloodSugarCreateFragmentArgs::class.java.classLoader
            val __isHome: Boolean
            // The containsKey check matters most here: getBoolean returns false for a missing key,
            // but the default for isHome is true.
            if (bundle.containsKey("isHome")) {
                __isHome = bundle.getBoolean("isHome")
            } else {
                __isHome = true
            }
            val __valueInMGDL: Float
            // getFloat would return 0 for a missing key. The explicit -1 keeps the documented "no
            // value" marker.
            if (bundle.containsKey("valueInMGDL")) {
                __valueInMGDL = bundle.getFloat("valueInMGDL")
            } else {
                __valueInMGDL = -1.0F
            }
            val __isFromConvert: Boolean
            if (bundle.containsKey("isFromConvert")) {
                __isFromConvert = bundle.getBoolean("isFromConvert")
            } else {
                __isFromConvert = false
            }
            val __bloodSugarRecordId: Long
            // A missing record id falls back to 0L, which makes the screen create a new record
            // rather than edit one.
            if (bundle.containsKey("bloodSugarRecordId")) {
                __bloodSugarRecordId = bundle.getLong("bloodSugarRecordId")
            } else {
                __bloodSugarRecordId = 0L
            }
            val __interstitialShowed: Boolean
            if (bundle.containsKey("interstitialShowed")) {
                __interstitialShowed = bundle.getBoolean("interstitialShowed")
            } else {
                __interstitialShowed = false
            }
            return BloodSugarCreateFragmentArgs(__isHome, __valueInMGDL, __isFromConvert, __bloodSugarRecordId,
                __interstitialShowed)
        }

        /**
         * Unlike fromBundle, this factory rejects a key that is stored with a null value instead
         * of using the default.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BloodSugarCreateFragmentArgs {
            val __isHome : Boolean?
            if (savedStateHandle.contains("isHome")) {
                // The value's type is inferred from the Boolean? declaration. A null here means
                // the key was set explicitly to null.
                __isHome = savedStateHandle["isHome"]
                if (__isHome == null) {
                    throw IllegalArgumentException(
                        "Argument \"isHome\" of type boolean does not support null values")
                }
            } else {
                __isHome = true
            }
            val __valueInMGDL : Float?
            if (savedStateHandle.contains("valueInMGDL")) {
                __valueInMGDL = savedStateHandle["valueInMGDL"]
                if (__valueInMGDL == null) {
                    throw IllegalArgumentException(
                        "Argument \"valueInMGDL\" of type float does not support null values")
                }
            } else {
                __valueInMGDL = -1.0F
            }
            val __isFromConvert : Boolean?
            if (savedStateHandle.contains("isFromConvert")) {
                __isFromConvert = savedStateHandle["isFromConvert"]
                if (__isFromConvert == null) {
                    throw IllegalArgumentException(
                        "Argument \"isFromConvert\" of type boolean does not support null values")
                }
            } else {
                __isFromConvert = false
            }
            val __bloodSugarRecordId : Long?
            if (savedStateHandle.contains("bloodSugarRecordId")) {
                __bloodSugarRecordId = savedStateHandle["bloodSugarRecordId"]
                if (__bloodSugarRecordId == null) {
                    throw IllegalArgumentException(
                        "Argument \"bloodSugarRecordId\" of type long does not support null values"
                    )
                }
            } else {
                // A missing id gives 0L, which isEditing reads as "not editing".
                __bloodSugarRecordId = 0L
            }
            val __interstitialShowed : Boolean?
            if (savedStateHandle.contains("interstitialShowed")) {
                __interstitialShowed = savedStateHandle["interstitialShowed"]
                if (__interstitialShowed == null) {
                    throw IllegalArgumentException(
                        "Argument \"interstitialShowed\" of type boolean does not support null values"
                    )
                }
            } else {
                __interstitialShowed = false
            }
            // Every field at this point is either a non-null stored value or its default, so the
            // nullable locals are smart-cast to the constructor's non-null types.
            return BloodSugarCreateFragmentArgs(__isHome, __valueInMGDL, __isFromConvert, __bloodSugarRecordId,
                __interstitialShowed)
        }
    }
}
