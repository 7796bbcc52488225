package host

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for ML Kit's on-device text recogniser, whose native library doesn't load on the JVM.
 * TextRecognition.getClient hands out a recogniser whose process(InputImage) gives the image's pixels
 * to Debian's tesseract (package tesseract-ocr) and builds ML Kit's Text from the words and boxes of
 * its TSV output: a TextBlock for each of tesseract's blocks, a Line for each line, an Element for
 * each word. It answers only the members the app calls; ML Kit's own classes stay in use around it.
 */
@Implements(TextRecognition::class)
class ShadowTextRecognition {
    companion object {
        /** Recognition runs on a thread of its own, as ML Kit's does. */
        private val worker = Executors.newSingleThreadExecutor { Thread(it, "text-recognition").apply { isDaemon = true } }

        @JvmStatic
        @Implementation
        fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = standIn(TextRecognizer::class.java) { name, args ->
            if (name == "process") Tasks.call(worker) { recognize((args[0] as InputImage).bitmapInternal!!) } else null
        }

        private fun recognize(bitmap: Bitmap): Text {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }
            val image = ByteArrayOutputStream().apply {
                write("P6 $width $height 255\n".toByteArray())
                pixels.forEach { write(it shr 16 and 255); write(it shr 8 and 255); write(it and 255) }
            }
            val tesseract = ProcessBuilder("tesseract", "stdin", "stdout", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .apply { environment()["OMP_THREAD_LIMIT"] = "1" }
                .start()
            tesseract.outputStream.use { image.writeTo(it) }
            // level, page, block, paragraph, line, word, left, top, width, height, confidence, text; level 5 is a word
            val words = tesseract.inputStream.bufferedReader().readLines().map { it.split('\t') }
                .filter { it.size == 12 && it[0] == "5" && it[11].isNotBlank() }
            check(tesseract.waitFor() == 0) { "tesseract failed" }
            val blocks = words.groupBy { it[2] }.values.map { blockWords ->
                val lines = blockWords.groupBy { it[3] to it[4] }.values.map { lineWords ->
                    val elements = lineWords.map { word ->
                        val (left, top, w, h) = word.subList(6, 10).map(String::toInt)
                        Text.Element(word[11], Rect(left, top, left + w, top + h), emptyList<Point>(), "en", null, word[10].toFloat() / 100, 0f, emptyList<Text.Symbol>())
                    }
                    Text.Line(elements.joinToString(" ") { it.text }, bounds(elements.map { it.boundingBox!! }), emptyList<Point>(), "en", null, elements,
                        elements.map { it.confidence }.average().toFloat(), 0f)
                }
                Text.TextBlock(lines.joinToString("\n") { it.text }, bounds(lines.map { it.boundingBox!! }), emptyList<Point>(), "en", null, lines)
            }
            return Text(blocks.joinToString("\n") { it.text }, blocks)
        }

        private fun bounds(boxes: List<Rect>): Rect = Rect().apply { boxes.forEach { union(it) } }
    }
}
