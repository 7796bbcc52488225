/*
 * Builds the create screen's four Long arguments, a reading id and default systolic, diastolic and
 * pulse values, from either a Bundle or a SavedStateHandle. Both factories read each key on its
 * own and fall back to 0 when it is absent, so any subset of keys may be supplied. The view model
 * uses fromSavedStateHandle, where a key that is present but holds null is rejected rather than
 * defaulted.
 */
package app.bloodpressure.create

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Immutable argument set: a bloodPressureId of 0 means there is no existing reading, and a default
 * of 0 means no prefill for that field.
 */
data class BloodPressureCreateFragmentArgs(
    @get:JvmName("getBloodPressureId")
    public val bloodPressureId: Long = 0,
        @get:JvmName("getDefaultSYS")
    public val defaultSYS: Long = 0,
        @get:JvmName("getDefaultDIA")
    public val defaultDIA: Long = 0,
        @get:JvmName("getDefaultPUL")
    public val defaultPUL: Long = 0,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): BloodPressureCreateFragmentArgs {
            // Sets the class loader before any read so the Bundle unparcels its contents with this
            // class's loader.
            bundle.classLoader = BloodPressureCreateFragmentArgs::class.java.classLoader
            val __bloodPressureId : Long
            if (bundle.containsKey("bloodPressureId")) {
                __bloodPressureId = bundle.getLong("bloodPressureId")
            } else {
                __bloodPressureId = 0
            }
            val __defaultSYS : Long
            if (bundle.containsKey("defaultSYS")) {
                __defaultSYS = bundle.getLong("defaultSYS")
            } else {
                __defaultSYS = 0
            }
            val __defaultDIA : Long
            if (bundle.containsKey("defaultDIA")) {
                __defaultDIA = bundle.getLong("defaultDIA")
            } else {
                __defaultDIA = 0
            }
            val __defaultPUL : Long
            if (bundle.containsKey("defaultPUL")) {
                __defaultPUL = bundle.getLong("defaultPUL")
            } else {
                __defaultPUL = 0
            }
            return BloodPressureCreateFragmentArgs(__bloodPressureId, __defaultSYS, __defaultDIA,
                    __defaultPUL)
        }

        /**
         * Reads key by key like fromBundle, but the values come boxed, so a key explicitly set to
         * null throws IllegalArgumentException while an absent key still becomes 0.
         */
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BloodPressureCreateFragmentArgs {
            val __bloodPressureId : Long?
            if (savedStateHandle.contains("bloodPressureId")) {
                __bloodPressureId = savedStateHandle["bloodPressureId"]
                // Only reached when the key exists; a stored null cannot be held by the non-null
                // Long field.
                if (__bloodPressureId == null) {
                    throw IllegalArgumentException(
                        "Argument \"bloodPressureId\" of type long does not support null values")
                }
            } else {
                __bloodPressureId = 0
            }
            val __defaultSYS : Long?
            if (savedStateHandle.contains("defaultSYS")) {
                __defaultSYS = savedStateHandle["defaultSYS"]
                if (__defaultSYS == null) {
                    throw IllegalArgumentException(
                        "Argument \"defaultSYS\" of type long does not support null values")
                }
            } else {
                __defaultSYS = 0
            }
            val __defaultDIA : Long?
            if (savedStateHandle.contains("defaultDIA")) {
                __defaultDIA = savedStateHandle["defaultDIA"]
                if (__defaultDIA == null) {
                    throw IllegalArgumentException(
                        "Argument \"defaultDIA\" of type long does not support null values")
                }
            } else {
                __defaultDIA = 0
            }
            val __defaultPUL : Long?
            if (savedStateHandle.contains("defaultPUL")) {
                __defaultPUL = savedStateHandle["defaultPUL"]
                if (__defaultPUL == null) {
                    throw IllegalArgumentException(
                        "Argument \"defaultPUL\" of type long does not support null values")
                }
            } else {
                __defaultPUL = 0
            }
            return BloodPressureCreateFragmentArgs(__bloodPressureId, __defaultSYS, __defaultDIA,
                    __defaultPUL)
        }
    }
}
