/*
 * Turns camera frames into a heart-rate reading and publishes progress through one UI state flow.
 * analyzeFrame converts each frame to NV21 bytes and passes it to HeartRateMeter. The meter's
 * callbacks update the shared state: beats raise beatIndex and vibrate, invalid frames clear bpm
 * and progress, and completion stores the bpm and sets the measuring flag. Once that flag is set,
 * later frames are closed unread until reset is called. saveMeasurement stores settings and the
 * current bpm on the IO dispatcher, then hands the new id back on Main.
 */
package app.heartrate

import android.annotation.SuppressLint
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.lifecycle.viewModelScope
import app.monitor.VibrationHelper
import app.pdf.HeartRateMeter
import app.ui.base.NamedViewModel
import app.util.YuvConverter
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRate
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import medicine.repository.AppSettings
import medicine.repository.HeartRateRepository

@SuppressLint("UnsafeOptInUsageError")
class HeartRateMeasureViewModel(
    private val settings: AppSettings,
    private val heartRates: HeartRateRepository
) : NamedViewModel() {
    /**
     * All changes go through update or a full replacement, so meter callbacks and UI calls never
     * lose each other's fields.
     */
    private val uiState = MutableStateFlow(HeartRateMeasureUiState())
    private val stateFlow = uiState.asStateFlow()

    // Set once a measurement has completed; further frames are only closed.
    private val measuring = AtomicBoolean()
    private val processor = HeartRateMeter()


    // Copies the frame's planes into one contiguous byte array.
    private fun ImageProxy.toByteArray(): ByteArray {
        // image!! throws if the proxy has no underlying image.
        val buffer = YuvConverter.toNv21(
            yuv420888planes = image!!.planes,
            width = width,
            height = height
        )
        // Rewinding makes the copy start at position zero wherever the converter left the buffer,
        // and limit gives the byte count.
        buffer.rewind()
        val data = ByteArray(buffer.limit())
        buffer[data, 0, data.size]
        return data
    }

    /**
     * This also restores permissionGranted to false, so setDetecting must be called again. The
     * flag is cleared last, so frames resume only after the state is back to defaults.
     */
    fun reset() {
        processor.reset()
        uiState.value = HeartRateMeasureUiState()
        measuring.set(false)
    }

    fun setDetecting(granted: Boolean) = uiState.update { it.copy(permissionGranted = granted) }
    fun saveMeasurement(index: Int, state: HeartRateMeasureState, onSaved: (Long) -> Unit){
        viewModelScope.launch(Dispatchers.IO) {
            settings.selectedIndex = index
            settings.heartRateState = state
            // With no bpm reported, settings are still written, but nothing is inserted and
            // onSaved is never called.
            val bpm = uiState.value.bpm ?: return@launch
            val id = heartRates.insert(
                HeartRate(id = 0L, bpm = bpm, recordTime = Date(), age = index, state = state)
            )
            withContext(Dispatchers.Main) {
                onSaved(id)
            }
        }
    }

    /**
     * Returns the index that saveMeasurement stored, not a bpm.
     */
    fun getLatestBpm() = settings.selectedIndex
    fun getMeasureState(): HeartRateMeasureState = settings.heartRateState

    fun getStateFlow(): StateFlow<HeartRateMeasureUiState> = stateFlow

    private fun ImageProxy.close2() = close()
    private fun openVibrate2(){
        Log.d(tag, "Heart beat")
        uiState.update {
            // A detected beat also marks the frame as valid again.
            it.copy(beatIndex = it.beatIndex + 1, invalidFrame = false)
        }
        VibrationHelper.vibrate2()
    }

    private fun setPulse(bpm:Int?) = uiState.update { it.copy(bpm = bpm) }
    private fun setProgress(progress: Float) = uiState.update { it.copy(progress = progress) }

    private fun setFinished() = uiState.update { it.copy(progress = 0f, bpm = null, invalidFrame = true ) }

    private fun onHeartRateDetected(bpm: Int) {
        // progress is forced to 1 whatever the last progress callback reported.
        uiState.update { it.copy(bpm = bpm, progress = 1F, measureCompleted = true) }
        measuring.set(true)
    }


    fun analyzeFrame(imageProxy: ImageProxy) {
        if (measuring.get()) {
            imageProxy.close()
            return
        }
        val byteArray = imageProxy.toByteArray()

        // The proxy stays open until the meter reports onFrameFinished.
        processor.processFrame(
            yuv420sp = byteArray,
            width = imageProxy.width,
            height = imageProxy.height,
            callback = HeartRateMeter.Callback(
                onFrameFinished       = { imageProxy.close2() },
                onHeartBeatCallback   = { openVibrate2() },
                onHeartRateCallback   = { setPulse(it) },
                onProgressCallback    = { setProgress(it) },
                onInvalidCallback     = { setFinished() },
                onCompleteCallback    = { bpm -> onHeartRateDetected(bpm) },
            )
        )
    }
}
