/*
 * Carries a single navigation argument, id, for a fragment and rebuilds it from either a Bundle or
 * a SavedStateHandle. Both factories require the key "id" and throw IllegalArgumentException when
 * it is absent.
 */
package app.lorrelin

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LorreLinFragmentArgs(
    val id: Long
) : NavArgs {

    companion object {
        /**
         * @param bundle La clave en este paquete será id para ser buscada.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): LorreLinFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = LorreLinFragmentArgs::class.java.classLoader
            val __id : Long
            // The containsKey check is needed because getLong returns 0 for a missing key, which
            // would otherwise pass as a real id.
            if (bundle.containsKey("id")) {
                __id = bundle.getLong("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return LorreLinFragmentArgs(__id)
        }

        /**
         * @return nuevo objeto que posee los argumentos creados.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LorreLinFragmentArgs {
            val __id : Long?
            if (savedStateHandle.contains("id")) {
                // The key can be present yet map to null, so presence alone is not enough. The
                // non-null Long field cannot hold null, so that case is rejected.
                __id = savedStateHandle.get<Long>("id")
                if (__id == null) {
                    throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            // After the null check, __id is smart-cast from Long? to Long.
            return LorreLinFragmentArgs(__id)
        }
    }
}
