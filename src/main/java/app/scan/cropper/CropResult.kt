package app.scan.cropper

import androidx.compose.ui.graphics.ImageBitmap

/**
 * Outcome of [Cropper.crop]: the cropped image, a cancel, or a
 * [com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.processing.image_cropper.CropError].
 */
interface CropResult {
    data class Success(val image: ImageBitmap) : CropResult

    object Cancelled : CropResult
}
