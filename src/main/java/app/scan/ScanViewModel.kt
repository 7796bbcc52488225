/*
 * Drives a scan screen along two paths: live camera frames are converted into one reused bitmap
 * and passed to `scanner`, while a picked image is cropped, passed through `detector` and then
 * through ML Kit text recognition. Each path ends by publishing a `ScanUiState` on `uiStateFlow`
 * and clearing the loading flag. That flag also gates the camera path, because `processFrame`
 * returns null while it is true. Recognized text decides whether a block names both sys and dia
 * and whether the unit is `MGDL` or `MMOL`.
 */
package app.scan

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.scan.cropper.CropResult
import app.scan.cropper.Cropper
import app.scan.cropper.cropImage
import app.scan.cropper.createCropper
import app.scan.detection.ImageConverter
import app.scan.detection.ImageScanner
import app.scan.detection.ScanOutput
import app.scan.ui.ScanResultTracker
import app.scan.ui.ScanUiState
import app.ui.base.NamedViewModel
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.processing.image_cropper.CropError
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import androidx.compose.ui.graphics.asAndroidBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanViewModel(app: App) : NamedViewModel() {
    /**
     * Becomes true inside the first scan callback, so the scan event is logged once per view model
     * instance.
     */
    var scanStarted = false
        private set
    var frozen = false
    private val app = app
    val stateHolder = ScanResultTracker()

    private val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Two separate `ImageScanner` instances are used: `scanner` scans live frames and `detector`
     * handles still images; `onCleared` closes both.
     */
    private val scanner: ImageScanner = ImageScanner(app)
    private val detector: ImageScanner = ImageScanner(app)
    private val rotationState = mutableIntStateOf(0)

    /**
     * Allocated from the first frame's width and height and reused afterwards; rotation is
     * captured only at that allocation too.
     */
    private var cachedBitmap: Bitmap? = null
    private val imageConverter = ImageConverter(app)
    private val textRecognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.Builder().build())

    /**
     * Null means there is no result to show; `clearUiState` returns it to that state.
     */
    private val uiState = MutableStateFlow<ScanUiState?>(null)
    val uiStateFlow = uiState.asStateFlow()
    var cropper: Cropper = createCropper()
        private set

    private fun logScanDeviceOnce() {
        if (!scanStarted) {
            EventLogger.logEvent("scan_scr_scan_device")
            scanStarted = true
        }
    }

    fun resetCropper() {
        cropper = createCropper()
    }

    private fun applyRotation(deg: Int) {
        rotationState.intValue = deg
    }

    fun clearUiState() {
        uiState.value = null
    }

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    fun getLoading(): Boolean = loadingState.value

    /**
     * The crop runs on the IO dispatcher. `Success` continues into detection. Cancel, crop error
     * and any thrown exception each clear loading, and the last two also publish an object
     * detection error state.
     */
    fun loadImage(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cropResult = cropper.cropImage(
                    uri = uri,
                    context = app
                )
                when (cropResult) {
                    is CropResult.Success -> {
                        Log.d(tag, "loadImage: Success")
                        // The crop result image goes through asAndroidBitmap before detection.
                        processImage(cropResult.image.asAndroidBitmap())
                    }

                    // Loading is cleared when the crop is cancelled.
                    CropResult.Cancelled -> {
                        Log.d(tag, "crop: Cancelled")
                        setLoading(false)
                    }

                    is CropError -> {
                        Log.d(tag, "crop: CropError ${cropResult.name}")
                        uiState.value = ScanUiState(
                            shouldShowObjectDetectionError = true
                        )
                        setLoading(false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                uiState.value = ScanUiState(
                    shouldShowObjectDetectionError = true
                )
                setLoading(false)
            }
        }
    }

    /**
     * Detection runs on IO and the result is handled back in `viewModelScope`. A thrown exception
     * is turned into null, giving an error state without output. A result without a bitmap keeps
     * its output but is flagged as an error. Otherwise text recognition runs with `hasTrafficSign`
     * set to true, so even a successful image-path result carries `shouldShowObjectDetectionError
     * = true`.
     */
    private fun processImage(
        bitmap: Bitmap
    ) {
        Log.d(tag, "processImage: ")
        viewModelScope.launch {
            val scanOutput = withContext(Dispatchers.IO) {
                try {
                    detector.detect(bitmap = bitmap, rotation = 0)
                } catch (e: Exception) {
                    null
                }
            }
            if (scanOutput == null) {
                uiState.value = ScanUiState(
                    shouldShowObjectDetectionError = true
                )
                setLoading(false)
            } else if (scanOutput.bitmap == null) {
                uiState.value = ScanUiState(
                    scanOutput = scanOutput,
                    shouldShowObjectDetectionError = true
                )
                setLoading(false)
            } else {
                recognizeText(
                    scanOutput, true
                )
            }
        }

    }

    /**
     * Loading is set first, which also makes `processFrame` skip frames; if `cropState` is null,
     * only loading changes.
     */
    fun startCrop() {
        Log.d(tag, "start crop: ")
        setLoading(true)
        cropper.cropState?.setCropping(true)
    }

    /**
     * Returns null while loading or when the scanner throws. The returned output shares
     * `cachedBitmap`, so the next frame overwrites the pixels it points to.
     */
    fun processFrame(image: ImageProxy): ScanOutput? {
        if (getLoading()) {
            return null
        }
        cachedBitmap?.let {
            // reuse it
        } ?: run {
            applyRotation(image.imageInfo.rotationDegrees)
            cachedBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        }
        // This call is outside the try, so a frame whose `image` is null throws to the caller
        // instead of returning null.
        imageConverter.convert(image.image!!, cachedBitmap!!)
        return try {
            var scan = scanner.scan(cachedBitmap!!, rotation) {
                logScanDeviceOnce()
            }
            // Attaching the bitmap lets `recognizeText` read `output.bitmap` later.
            scan = scan.copy(bitmap = cachedBitmap)
            scan
        } catch (e: Exception) {
            null
        }
    }

    private val rotation: Int get() = rotationState.intValue

    override fun onCleared() {
        textRecognizer.close()
        scanner.close()
        detector.close()
        super.onCleared()
    }

    /**
     * Precondition: `output.bitmap` must be non-null, or the `!!` throws before recognition
     * starts. Loading is set here and is cleared by whichever listener fires.
     */
    fun recognizeText(
        output: ScanOutput,
        hasTrafficSign: Boolean = false
    ) {
        setLoading(true)
        val bitmap = output.bitmap!!
        // Rotation 0 is passed, so the bitmap is read exactly as it is stored.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        val result = textRecognizer.process(inputImage)
        result
            .addOnSuccessListener {
                extractUnitFromBlocks(output, hasTrafficSign, it)
            }
            .addOnFailureListener {
                onRecognitionFailure(
                    scanOutput = output,
                    hasTrafficSign = hasTrafficSign,
                    it = it
                )
            }
    }

    private fun extractUnitFromBlocks(
        scanOutput: ScanOutput?,
        hasTrafficSign: Boolean,
        result: Text
    ) {
        val output = result.textBlocks
        // Blocks that contain one of the accepted mg/dL spellings
        val unit = output.filter {
            it.text.contains("mgdl", true) ||
                    it.text.contains("mg/dl", true) ||
                    it.text.contains("mgidL", true) ||
                    it.text.contains("mg/dl", true) ||
                    it.text.contains("g/d", true) ||
                    it.text.contains("g/dl", true) ||
                    it.text.contains("mg/dl", true) ||
                    it.text.contains("mg/d", true) ||
                    it.text.contains("mg/ dL", true) ||
                    it.text.contains("mgldL", true)
        }
        Log.d(
            tag,
            "extractUnitFromOutput: ${output.map { it.text }}"
        )
        // Blocks naming both "sys" and "dia"
        val block = output.filter {
            it.text.contains("sys", true) && it.text.contains("dia", true)
        }

        // The error flag simply mirrors `hasTrafficSign`: it is true on the image path and false
        // by default for other callers.
        uiState.value = ScanUiState(
            scanOutput = scanOutput,
            shouldShowObjectDetectionError = hasTrafficSign,
            hasSys = block.map { it.text }.isNotEmpty(),
            bloodSugarUnit = if (unit.map { it.text }.isNotEmpty()
            ) BloodSugarUnit.MGDL else BloodSugarUnit.MMOL
        )
        setLoading(false)
    }

    private fun onRecognitionFailure(
        scanOutput: ScanOutput?,
        hasTrafficSign: Boolean,
        it: Exception
    ) {
        Log.d(
            tag,
            "runObjectDetection: fail ${it.message}"
        )
        // On failure only the output and the error flag are set; `hasSys` and `bloodSugarUnit` are
        // not passed.
        uiState.value = ScanUiState(
            scanOutput = scanOutput,
            shouldShowObjectDetectionError = hasTrafficSign
        )
        setLoading(false)
    }
}
