package app.ratings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import shimmer.LoadingShimmer

/**
 * Composable slot lambdas used by the transformable image.
 */
object TransformableImageSingletons {
    // Shows a shimmer filling the image bounds while the image loads.
    val loadingImageSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        LoadingShimmer(Modifier.matchParentSize())
    }

    // Shows a shimmer filling the image bounds when loading fails.
    val errorImageSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        LoadingShimmer(Modifier.matchParentSize())
    }
}
