package app.scan.cropper

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.geometry.roundOut
import app.geometry.scale
import app.geometry.relativeTo

/**
 * One image being cropped: the crop region (in image pixels) the user edits, and the user's
 * decision, passed to [onDone] (true: crop, false: cancel).
 */
class CropState internal constructor(
    val src: ImageBitmap,
    private val onDone: (accept: Boolean) -> Unit,
) {
    /** The whole image, in image pixels. */
    val imageRect: Rect = Rect(0f, 0f, src.width.toFloat(), src.height.toFloat())

    var region: Rect by mutableStateOf(defaultRegion())

    var shape: CropShape by mutableStateOf(defaultShape)

    var transform: Transform by mutableStateOf(Transform())

    private val croppingState = mutableStateOf(false)

    val isCropping: Boolean get() = croppingState.value

    /** Starting the crop accepts the current region. */
    fun setCropping(cropping: Boolean) {
        croppingState.value = cropping
        if (cropping) done(true)
    }

    fun reset() {
        region = defaultRegion()
        transform = Transform()
    }

    fun done(accept: Boolean) {
        onDone(accept)
    }

    /** The image cut to [region]; null for an empty region. */
    fun cropBitmap(): ImageBitmap? {
        val rect = region.intersect(imageRect).roundOut()
        val left = rect.left.coerceIn(0, src.width)
        val top = rect.top.coerceIn(0, src.height)
        val width = (rect.right.coerceAtMost(src.width) - left)
        val height = (rect.bottom.coerceAtMost(src.height) - top)
        if (width <= 0 || height <= 0) return null
        return Bitmap.createBitmap(src.asAndroidBitmap(), left, top, width, height).asImageBitmap()
    }

    /** 80% of the image, centered. */
    private fun defaultRegion(): Rect = imageRect.scale(0.8f, 0.8f).relativeTo(imageRect)
}
