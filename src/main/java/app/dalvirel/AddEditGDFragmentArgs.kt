/*
 * Carries the id argument of the gestational diabetes add/edit screen and converts it to and from
 * a Bundle or a SavedStateHandle. Both read paths give 0 when the key is absent.
 */
package app.dalvirel

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments of the gestational diabetes add/edit screen. An id of 0 (also the default when the key
 * is absent) means a new reading.
 */
data class AddEditGDFragmentArgs(
    val id: Long = 0L
) : NavArgs {

    /**
     * Always writes the id, so a new-reading 0 also travels as an explicit value.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddEditGDFragmentArgs {
            bundle.classLoader = AddEditGDFragmentArgs::class.java.classLoader
            // getLong returns a primitive, so a present key always yields a number.
            val __id: Long = if (bundle.containsKey("id")) bundle.getLong("id") else 0L
            return AddEditGDFragmentArgs(__id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddEditGDFragmentArgs {
            // Unlike fromBundle, this path can see a stored null and rejects it with
            // IllegalArgumentException instead of using 0.
            val __id: Long?
            if (savedStateHandle.contains("id")) {
                __id = savedStateHandle.get<Long>("id")
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
                }
            } else {
                __id = 0L
            }
            return AddEditGDFragmentArgs(__id)
        }
    }
}
