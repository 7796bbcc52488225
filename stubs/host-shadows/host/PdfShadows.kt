// Stand-in for the device's PDF renderer, the native side of android.graphics.pdf.PdfDocument and PdfRenderer that the host lacks: Robolectric shadows (registered in src/test/resources/robolectric.properties) that draw each page into a bitmap, write it as one image a page in a plain PDF, and draw those pages back for the preview.
package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Pixels a point in the page images (144 dpi). */
private const val SCALE = 2

/** A page as the stand-in writes it: its size in points and its image, placed over the content rect. */
class PdfPage(val width: Int, val height: Int, val image: Bitmap, val placed: RectF)

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private var drawing: Bitmap? = null
    private val finished = mutableListOf<PdfPage>()

    /** Not 0, so that the document's own close() releases it, as on a device. */
    @Implementation
    fun nativeCreateDocument() = 1L

    /** As on a device, the page's canvas is its content rect: that is its width and height, and (0, 0) is its corner. */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val content = info.contentRect
        val bitmap = Bitmap.createBitmap(content.width() * SCALE, content.height() * SCALE, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        drawing = bitmap
        val canvas = object : Canvas(bitmap) {
            override fun getWidth() = content.width()
            override fun getHeight() = content.height()
        }
        canvas.scale(SCALE.toFloat(), SCALE.toFloat())
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info),
        )
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        val info = page.info
        finished += PdfPage(info.pageWidth, info.pageHeight, drawing!!, RectF(info.contentRect))
        drawing = null
    }

    /** A PDF 1.4 file: catalog, page tree, then for each page its object, its image (RGB, Flate) and the content that places it. */
    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun write(text: String) = pdf.write(text.toByteArray(Charsets.ISO_8859_1))
        fun obj(dictionary: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            write("${offsets.size} 0 obj\n$dictionary\n")
            if (stream != null) { write("stream\n"); pdf.write(stream); write("\nendstream\n") }
            write("endobj\n")
        }
        write("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [${finished.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${finished.size} >>")
        finished.forEachIndexed { i, page ->
            val first = 3 + 3 * i
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.width} ${page.height}] " +
                "/Resources << /XObject << /Im0 ${first + 1} 0 R >> >> /Contents ${first + 2} 0 R >>")
            val image = page.image
            val pixels = IntArray(image.width * image.height)
            image.getPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
            val rgb = ByteArray(pixels.size * 3)
            pixels.forEachIndexed { p, color -> rgb[3 * p] = (color shr 16).toByte(); rgb[3 * p + 1] = (color shr 8).toByte(); rgb[3 * p + 2] = color.toByte() }
            val deflated = ByteArrayOutputStream().also { bytes -> DeflaterOutputStream(bytes).use { it.write(rgb) } }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width ${image.width} /Height ${image.height} " +
                "/ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${deflated.size} >>", deflated)
            // PDF space starts at the page's bottom left corner
            val r = page.placed
            val place = "q ${r.width().toInt()} 0 0 ${r.height().toInt()} ${r.left.toInt()} ${page.height - r.bottom.toInt()} cm /Im0 Do Q"
            obj("<< /Length ${place.length} >>", place.toByteArray(Charsets.ISO_8859_1))
        }
        val xref = pdf.size()
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) })
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        pdf.writeTo(out)
    }
}

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var renderer: PdfRenderer
    lateinit var pages: List<PdfPage>

    /** Reads a PDF that [ShadowPdfDocument] wrote: each page's size, its image and where the image is placed. */
    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val pdf = FileInputStream(input.fileDescriptor).readBytes()
        val text = String(pdf, Charsets.ISO_8859_1)
        val sizes = Regex("""/MediaBox \[0 0 (\d+) (\d+)]""").findAll(text).toList()
        val images = Regex("""/Width (\d+) /Height (\d+) .*/Length (\d+) >>\nstream\n""").findAll(text).toList()
        val places = Regex("""q (\d+) 0 0 (\d+) (\d+) (\d+) cm""").findAll(text).toList()
        pages = sizes.indices.map { i ->
            val (width, height) = sizes[i].destructured.toList().map { it.toInt() }
            val (imageWidth, imageHeight, length) = images[i].destructured.toList().map { it.toInt() }
            val start = images[i].range.last + 1
            val rgb = InflaterInputStream(pdf.inputStream(start, length)).readBytes()
            val pixels = IntArray(imageWidth * imageHeight) { p ->
                Color.rgb(rgb[3 * p].toInt() and 0xFF, rgb[3 * p + 1].toInt() and 0xFF, rgb[3 * p + 2].toInt() and 0xFF)
            }
            val image = Bitmap.createBitmap(pixels, imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            val (w, h, x, y) = places[i].destructured.toList().map { it.toFloat() }
            PdfPage(width, height, image, RectF(x, height - y - h, x + w, height - y))
        }
    }

    @Implementation
    fun getPageCount() = pages.size

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, renderer),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    fun close() = Unit
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var page: PdfPage

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        page = Shadow.extract<ShadowPdfRenderer>(renderer).pages[index]
    }

    @Implementation
    fun getWidth() = page.width

    @Implementation
    fun getHeight() = page.height

    /** With no transform, as on a device, the page fills the bitmap. */
    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val canvas = Canvas(destination)
        destClip?.let { canvas.clipRect(it) }
        canvas.concat(transform ?: Matrix().apply {
            setScale(destination.width / page.width.toFloat(), destination.height / page.height.toFloat())
        })
        canvas.drawBitmap(page.image, null, page.placed, Paint(Paint.FILTER_BITMAP_FLAG))
    }

    @Implementation
    fun close() = Unit
}
