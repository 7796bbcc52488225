package host

import android.graphics.ImageFormat
import android.media.Image
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the device's back camera and its torch, which CameraX doesn't find on the JVM.
 * Binding use cases to a lifecycle gives a camera whose torch the app switches; while the lifecycle
 * is started, each bound ImageAnalysis gets YUV_420_888 frames at about 30 fps through CameraX's
 * own analysis path, a new one once the app has closed the last (as a camera's image reader hands
 * out its buffers). What the lens sees is the run's setting:
 * - `-Dcamera.picture=FILE`: a picture (PNG, JPEG) held before the lens, filling the frame;
 * - `-Dcamera.pulse=BPM`: a fingertip over the lens and the torch; while the torch is on, its
 *   brightness follows a pulse of BPM beats a minute;
 * - neither, or the torch off under the fingertip: darkness.
 */
@Implements(ProcessCameraProvider::class)
class ShadowProcessCameraProvider {
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera =
        BackCamera.bind(owner, useCases.toList())

    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, group: UseCaseGroup): Camera =
        BackCamera.bind(owner, group.useCases)
}

/** The one back camera: its torch, what it is bound to and the clock that takes its frames. */
private object BackCamera {
    private val torchState = MutableLiveData(TorchState.OFF)
    @Volatile private var torch = false
    @Volatile private var bound: Pair<LifecycleOwner, List<Analysis>>? = null

    init {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "camera").apply { isDaemon = true } }
            .scheduleAtFixedRate({ runCatching(::takeFrames).onFailure(Throwable::printStackTrace) }, 0, 33, TimeUnit.MILLISECONDS)
    }

    fun bind(owner: LifecycleOwner, useCases: List<UseCase>): Camera {
        torch = false
        bound = owner to useCases.filterIsInstance<ImageAnalysis>().map(::Analysis)
        val control = standIn(CameraControl::class.java) { name, args ->
            if (name == "enableTorch") {
                torch = args[0] as Boolean
                torchState.postValue(if (torch) TorchState.ON else TorchState.OFF)
            }
            Futures.immediateFuture(null)
        }
        val info = standIn(CameraInfo::class.java) { name, _ ->
            if (name == "getTorchState") torchState else MutableLiveData<Any>()
        }
        return standIn(Camera::class.java) { name, _ -> if (name == "getCameraControl") control else info }
    }

    private fun takeFrames() {
        val (owner, analyses) = bound ?: return
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        analyses.filter { it.free.compareAndSet(true, false) }.forEach { analysis ->
            val size = analysis.size
            analysis.deliver(Frame(size.width, size.height, scene(size.width, size.height)) { analysis.free.set(true) })
        }
    }

    /** What the lens sees, as RGB pixels. */
    private fun scene(width: Int, height: Int): IntArray {
        System.getProperty("camera.picture")?.let { path ->
            val frame = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            frame.createGraphics().drawImage(ImageIO.read(File(path)), 0, 0, width, height, null)
            return frame.getRGB(0, 0, width, height, null, 0, width)
        }
        val bpm = System.getProperty("camera.pulse")?.toDouble()
        if (bpm == null || !torch) return IntArray(width * height)
        // The blood that fills the fingertip at each beat takes up more of the torch's light.
        val light = 1 - 0.04 * (1 - cos(2 * PI * bpm / 60 * System.nanoTime() / 1e9)) / 2
        val skin = ((180 * light).roundToInt() shl 16) or ((30 * light).roundToInt() shl 8) or (20 * light).roundToInt()
        return IntArray(width * height) { skin }
    }
}

/**
 * A bound ImageAnalysis, fed through the analyzer that CameraX makes for it on binding (its
 * package-private members, hence reflection), which runs the app's analyzer on the app's executor.
 */
private class Analysis(analysis: ImageAnalysis) {
    private val analyzer = ImageAnalysis::class.java.run {
        getDeclaredMethod("recreateImageAnalysisAbstractAnalyzer").apply { isAccessible = true }.invoke(analysis)
        getDeclaredField("mImageAnalysisAbstractAnalyzer").apply { isAccessible = true }.get(analysis)
    }
    private val onImage = analyzer.javaClass.superclass.getDeclaredMethod("onValidImageAvailable", ImageProxy::class.java)
        .apply { isAccessible = true }
    private val imageProxy = Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image::class.java)
        .apply { isAccessible = true }
    val size: Size = analysis.resolutionSelector?.resolutionStrategy?.boundSize ?: Size(640, 480)
    val free = AtomicBoolean(true)

    init {
        analyzer.javaClass.superclass.getDeclaredMethod("attach").apply { isAccessible = true }.invoke(analyzer)
    }

    fun deliver(frame: Frame) {
        onImage.invoke(analyzer, imageProxy.newInstance(frame))
    }
}

/** One frame of the camera's image reader: YUV_420_888 (full-range BT.601), chroma at half size. */
private class Frame(private val w: Int, private val h: Int, rgb: IntArray, private val release: () -> Unit) : Image() {
    private val time = System.nanoTime()
    private val planes: Array<Plane>

    init {
        val y = ByteArray(w * h)
        val u = ByteArray(w * h / 4)
        val v = ByteArray(w * h / 4)
        for (i in rgb.indices) {
            val r = rgb[i] shr 16 and 255
            val g = rgb[i] shr 8 and 255
            val b = rgb[i] and 255
            y[i] = (0.299 * r + 0.587 * g + 0.114 * b).roundToInt().toByte()
            if ((i / w) % 2 == 0 && (i % w) % 2 == 0) {
                val j = (i / w / 2) * (w / 2) + (i % w) / 2
                u[j] = (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).roundToInt().coerceIn(0, 255).toByte()
                v[j] = (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).roundToInt().coerceIn(0, 255).toByte()
            }
        }
        planes = arrayOf(FramePlane(y, w), FramePlane(u, w / 2), FramePlane(v, w / 2))
        mIsImageValid = true
    }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = w
    override fun getHeight() = h
    override fun getTimestamp() = time
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes() = planes

    override fun close() {
        mIsImageValid = false
        release()
    }
}

private class FramePlane(bytes: ByteArray, private val rowStride: Int) : Image.Plane() {
    private val buffer = ByteBuffer.wrap(bytes)
    override fun getRowStride() = rowStride
    override fun getPixelStride() = 1
    override fun getBuffer(): ByteBuffer = buffer
}

/** An object of [type] whose methods [answer] by name: the members the app calls, nothing more. */
internal fun <T> standIn(type: Class<T>, answer: (String, List<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "${type.simpleName} stand-in"
            else -> answer(method.name, args.orEmpty().toList())
        }
    })
