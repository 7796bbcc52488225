/*
 * Decodes an image from a reopenable stream source, either as a cropped region at a given sample
 * size or as a whole subsampled bitmap. The factory reads the image size once and rejects sources
 * without positive dimensions. Every decode reopens the stream through the data source on the IO
 * dispatcher, closes it afterwards and turns failures into null. A shared atomic flag lets
 * concurrent fetches agree that region decoding has been dropped, and once cleared it is never set
 * again.
 */
package app.imagestream

import geometry.PackedSize
import geometry.toSourceSize
import imaging.asImage
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

class ImageStreamSrc private constructor(
    private val dataSource: DataSource,
    private val size: PackedSize,
) : ImageSrc {
    /**
     * Only fetch clears this, and it is read and written atomically so parallel fetch calls see
     * the switch.
     */
    private val sourceEnabled = AtomicBoolean(true)

    override fun getSize(): PackedSize = size

    // Region decoding is switched off after its first failure; the whole stream is then subsampled instead.
    override suspend fun fetch(sampleSize: SampleSize): SampledBitmap? {
        if (sourceEnabled.get()) {
            loadRegion(sampleSize)?.let { return it }
            sourceEnabled.set(false)
        }
        // On this path the returned SampleSize is rebuilt from the integer factor and the full
        // source size, not taken from the request.
        return loadSampled(sampleSize.sampleSize)
    }

    private suspend fun loadSampled(inSampleSize: Int): SampledBitmap? =
        decodeInBackground(dataSource) { stream -> decodeSampled(inSampleSize, stream) }
            ?.let {
                val sampled = SampleSize(inSampleSize, getSize().toSourceSize())
                SampledBitmap(sampled, it.asImage())
            }

    private fun decodeSampled(inSampleSize: Int, stream: InputStream): Bitmap? {
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes like
        // 2.
        val options = BitmapFactory.Options().apply { this.inSampleSize = inSampleSize }
        return BitmapFactory.decodeStream(stream, null, options)
    }

    private suspend fun loadRegion(sampleSize: SampleSize): SampledBitmap? =
        decodeInBackground(dataSource) { stream -> decodeRegion(sampleSize, stream) }
            ?.let { SampledBitmap(sampleSize, it.asImage()) }

    private fun decodeRegion(sampleSize: SampleSize, stream: InputStream): Bitmap? {
        val decoder = RegionDecoders.newRegionDecoder(stream)
        return RegionDecoders.cropRegion(decoder!!, sampleSize)
    }

    companion object {

        private fun decodeSize(stream: InputStream): PackedSize =
            PackedSize(RegionDecoders.readSize(stream))

        private suspend fun <T> decodeInBackground(
            dataSource: DataSource,
            decode: (InputStream) -> T,
        ): T? = withContext(Dispatchers.IO) {
            // A null stream yields null, and an exception thrown by decode is caught, logged and
            // also turned into null.
            dataSource.openStream()?.use { stream -> runCatching { decode(stream) } }
        }?.onFailure { e -> e.printStackTrace() }
            ?.getOrNull()

        suspend fun fromDataSource(dataSource: DataSource): ImageStreamSrc? {
            val size = decodeInBackground(dataSource) { Companion.decodeSize(it) }
            // Zero or negative dimensions, such as 0x480, leave nothing to decode, so no instance
            // is built.
            if (size == null || size.width <= 0 || size.height <= 0) return null
            return ImageStreamSrc(dataSource, size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageStreamSrc) return false
        if (dataSource != other.dataSource) return false
        if (size != other.size) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dataSource.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String =
        "ImageStreamSrc(dataSource=$dataSource, size=$size)"
}
