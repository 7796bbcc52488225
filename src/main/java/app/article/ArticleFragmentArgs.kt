/*
 * Holds the navigation arguments for an article screen and rebuilds them from either a Bundle or a
 * SavedStateHandle. Both factories read the same two keys, "page" and "hideBottomBar". A missing
 * key becomes null or false respectively.
 */
package app.article

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ArticleFragmentArgs(
    val page: String?,
    val hideBottomBar: Boolean = false
    ) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
            // The class loader is set before any value is read, so unparcelling resolves classes
            // through this class's loader.
            bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
            val page = if (bundle.containsKey("page")) {
                // page can still be null when the key is present with a null value.
                bundle.getString("page")
            } else {
                null
            }
            val hideBottomBar = if (bundle.containsKey("hideBottomBar")) {
                bundle.getBoolean("hideBottomBar")
            } else {
                false
            }
            return ArticleFragmentArgs(page, hideBottomBar)
        }

        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArticleFragmentArgs {
            val page: String? = if (savedStateHandle.contains("page")) {
                savedStateHandle["page"]
            } else {
                null
            }
            val hideBottomBar: Boolean
            if (savedStateHandle.contains("hideBottomBar")) {
                // A present but null hideBottomBar throws here. In the Bundle path, getBoolean
                // instead returns false for a value that is not a Boolean.
                hideBottomBar = savedStateHandle["hideBottomBar"]
                    ?: throw IllegalArgumentException("Argument \"hideBottomBar\" of type boolean does not support null values")
            } else {
                hideBottomBar = false
            }
            return ArticleFragmentArgs(page, hideBottomBar)
        }
    }
}
