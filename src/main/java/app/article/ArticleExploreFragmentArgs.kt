/*
 * Holds the one required ExploreArticle navigation argument and rebuilds it from a Bundle in
 * fromBundle, which throws rather than return a partial object. A missing key or a null value
 * raises IllegalArgumentException. A type that is neither Parcelable nor Serializable raises
 * UnsupportedOperationException.
 */
package app.article

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.ExploreArticle
import java.io.Serializable

data class ArticleExploreFragmentArgs(
  val article: ExploreArticle,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticleExploreFragmentArgs {
      // Set before reading so the Bundle resolves ExploreArticle with this class's class loader.
      bundle.setClassLoader(ArticleExploreFragmentArgs::class.java.classLoader)
      val __article : ExploreArticle?
      if (bundle.containsKey("article")) {
        if (Parcelable::class.java.isAssignableFrom(ExploreArticle::class.java) ||
            Serializable::class.java.isAssignableFrom(ExploreArticle::class.java)) {
          __article = bundle.get("article") as ExploreArticle?
        } else {
          throw UnsupportedOperationException(ExploreArticle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__article == null) {
          throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
      }
      return ArticleExploreFragmentArgs(__article)
    }
  }
}
