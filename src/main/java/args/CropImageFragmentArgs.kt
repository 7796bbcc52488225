package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the crop screen (what Safe-Args generates for the `uri` argument of
 * cropImageFragment): the picked image's uri as a string.
 */
data class CropImageFragmentArgs(val imageUri: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("uri", imageUri) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CropImageFragmentArgs {
            bundle.classLoader = CropImageFragmentArgs::class.java.classLoader
            require(bundle.containsKey("uri")) { "Required argument \"uri\" is missing and does not have an android:defaultValue" }
            val uri = requireNotNull(bundle.getString("uri")) { "Argument \"uri\" is marked as non-null but was passed a null value." }
            return CropImageFragmentArgs(uri)
        }
    }
}
