package app.scan.detection

import android.graphics.Bitmap

/**
 * What one scan of a frame (or of an imported, cropped photo) found: the numbers read, in reading
 * order (top to bottom, then left to right), a result code ([CODE_OK], or [CODE_NO_VALUES] when a
 * display was seen but no number could be read from it) and the bitmap the numbers were read from.
 */
data class ScanOutput(
    val values: List<Int> = emptyList(),
    val code: Int = CODE_OK,
    val bitmap: Bitmap? = null,
) {
    companion object {
        const val CODE_OK = 0
        const val CODE_NO_VALUES = 8
    }
}
