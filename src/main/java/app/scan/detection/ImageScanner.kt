package app.scan.detection

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Reads the numbers shown on a meter or monitor display with ML Kit text recognition. Blocking:
 * call it off the main thread (the camera's analysis thread, or an IO dispatcher).
 *
 * Numbers come in reading order (top to bottom, then left to right). A number with one decimal
 * ("7.2", a mmol/L reading) is given in tenths (72), as the scan screen expects.
 */
class ImageScanner(private val context: Context) {
    private val client = lazy { TextRecognition.getClient(TextRecognizerOptions.Builder().build()) }
    private val recognizer: TextRecognizer by client

    /** Frees the recogniser, if one was made. */
    fun close() {
        if (client.isInitialized()) recognizer.close()
    }

    /**
     * Scans a live frame. [onDeviceFound] runs when any text is seen on it; text without a
     * number gives [ScanOutput.CODE_NO_VALUES].
     */
    fun scan(bitmap: Bitmap, rotation: Int, onDeviceFound: () -> Unit): ScanOutput {
        val text = recognize(bitmap, rotation)
        if (text.textBlocks.isEmpty()) return ScanOutput(bitmap = bitmap)
        onDeviceFound()
        val values = readValues(text)
        return ScanOutput(
            values = values,
            code = if (values.isEmpty()) ScanOutput.CODE_NO_VALUES else ScanOutput.CODE_OK,
            bitmap = bitmap,
        )
    }

    /** Scans a still photo; the output has no bitmap when no number was found on it. */
    fun detect(bitmap: Bitmap, rotation: Int): ScanOutput {
        val values = readValues(recognize(bitmap, rotation))
        return if (values.isEmpty()) {
            ScanOutput(code = ScanOutput.CODE_NO_VALUES)
        } else {
            ScanOutput(values = values, bitmap = bitmap)
        }
    }

    private fun recognize(bitmap: Bitmap, rotation: Int): Text =
        Tasks.await(recognizer.process(InputImage.fromBitmap(bitmap, rotation)))

    private fun readValues(text: Text): List<Int> =
        text.textBlocks
            .flatMap { it.lines }
            .flatMap { it.elements }
            .let { readingOrder(it) }
            .flatMap { element -> NUMBER.findAll(element.text).mapNotNull { toValue(it.value) }.toList() }

    private fun readingOrder(elements: List<Text.Element>): List<Text.Element> {
        val rows = mutableListOf<MutableList<Text.Element>>()
        for (element in elements.sortedBy { it.boundingBox?.top ?: 0 }) {
            val row = rows.lastOrNull()
            val box = element.boundingBox
            val rowBottom = row?.first()?.boundingBox?.bottom
            if (row != null && box != null && rowBottom != null && box.centerY() < rowBottom) {
                row.add(element)
            } else {
                rows.add(mutableListOf(element))
            }
        }
        return rows.flatMap { row -> row.sortedBy { it.boundingBox?.left ?: 0 } }
    }

    private fun toValue(token: String): Int? {
        val parts = token.split('.', ',')
        return if (parts.size == 2) {
            (parts[0] + parts[1]).toIntOrNull()
        } else {
            token.toIntOrNull()?.takeIf { token.length >= 2 }
        }
    }

    private companion object {
        /** Two or three digits, or a number with one decimal. */
        val NUMBER = Regex("""\d{1,2}[.,]\d|\d{2,3}""")
    }
}
