package app.scan.detection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image

/**
 * Converts camera frames (YUV_420_888) into an ARGB bitmap of the same size. The pixel buffer is
 * kept between frames, since the analysis thread converts every frame into the same bitmap.
 */
class ImageConverter(private val context: Context) {
    private var pixels: IntArray = IntArray(0)

    fun convert(image: Image, output: Bitmap) {
        require(image.format == ImageFormat.YUV_420_888) { "Unsupported image format ${image.format}" }
        val width = minOf(image.width, output.width)
        val height = minOf(image.height, output.height)
        if (pixels.size != width * height) pixels = IntArray(width * height)

        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        val uvRowStride = uPlane.rowStride
        val uvPixelStride = uPlane.pixelStride

        for (row in 0 until height) {
            val uvRow = (row shr 1) * uvRowStride
            for (col in 0 until width) {
                val y = (yBuffer.get(row * yRowStride + col * yPixelStride).toInt() and 0xFF)
                val uvIndex = uvRow + (col shr 1) * uvPixelStride
                val u = (uBuffer.get(uvIndex).toInt() and 0xFF) - 128
                val v = (vBuffer.get(uvIndex).toInt() and 0xFF) - 128
                // BT.601 full-range YUV to RGB
                val r = (y + 1.402f * v).toInt().coerceIn(0, 255)
                val g = (y - 0.344136f * u - 0.714136f * v).toInt().coerceIn(0, 255)
                val b = (y + 1.772f * u).toInt().coerceIn(0, 255)
                pixels[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
