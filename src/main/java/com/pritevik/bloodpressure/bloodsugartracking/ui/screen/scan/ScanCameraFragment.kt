/*
 * Runs the camera scan screen for blood pressure and blood sugar readings and sends recognized
 * values to the matching edit screen. The composable view gets this fragment's frame extractor and
 * its result handler. Values that the shared state holder confirms go to the activity-scoped view
 * model through recognizeText. Results come back on uiStateFlow, which onViewCreated collects and
 * handleScanResult routes. Picking a gallery image leads to the crop screen instead. The view
 * model's frozen flag is set by a successful live scan and tells the close and back handlers
 * whether to log a failed scan.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan

import app.ads.AdsProvider
import app.util.EventLogger
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import app.scan.ui.ScanCameraView
import app.navigation.actions.NavActions
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.data.ScanType
import config.RemoteConfig
import extractor.ExtractionResult
import app.flow.launchCollect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingOverlay
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import app.monitor.NetworkMonitor
import app.scan.ScanViewModel
import kotlin.math.max

class ScanCameraFragment : ScanCameraFragmentBase() {
    /**
     * Scoped to the activity, so the scan state, the loading flag and the frozen flag outlive this
     * fragment's view and are shared with any fragment in that activity that asks for the same
     * view model.
     */
    private val viewModel by activityViewModels<ScanViewModel>()

    /**
     * Registered when the fragment is constructed, as the activity result API requires before the
     * fragment starts; the picker returns a null URI on cancel, and importImage ignores it.
     */
    private val importLauncher =
        registerForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { uri ->
            importImage(uri)
        }

    /**
     * Main-dispatcher scope, used only to post the no-values warning toast.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun onCloseClick() {
        EventLogger.logEvent("scan_scr_close_click")
        // A scan counts as failed when it had started but no live result froze the screen.
        if (viewModel.scanStarted && !viewModel.frozen) {
            EventLogger.logEvent("scan_scr_scan_fail")
        }
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun extractFromImage(image: ImageProxy): ExtractionResult? {
        // When the device is offline and the remote scan flag is on, the frame is dropped; closing
        // the ImageProxy releases its buffer so that CameraX can keep delivering frames.
        if (!NetworkMonitor.isConnected && RemoteConfig.getConfig().isScanEnabled()) {
            image.close()
            return null
        }
        return viewModel.processFrame(image)
    }

    private fun onImportClick() {
        EventLogger.logEvent("scan_scr_import_click")
        importLauncher.launch("image/*")
    }

    private fun onDismissLoading() {
        viewModel.setLoading(false)
    }

    private fun importImage(uri: Uri?) {
        // A null URI, as after a cancelled pick, does nothing.
        uri?.let {
            EventLogger.logEvent("scan_scr_import_image_select")
            FragmentNavigation.navigate(this, BaseFragment.cropImage(uri.toString()))
        }
    }

    private fun onPressureDetected(
        systolic: Int,
        diastolic: Int,
        pulse: Int,
    ) {
        Log.d(logTag, "onPressedDetected: $systolic/$diastolic")

        viewModel.stateHolder.reset()

        // The edit screen receives an id of 0 together with the readings as its default values.
        FragmentNavigation.navigate(
            this,
            BaseFragment.bloodPressureEdit(
                id = 0,
                systolic = systolic.toLong(),
                diastolic = diastolic.toLong(),
                pulse = pulse.toLong(),
            ),
        )
    }

    private fun onSugarDetected(
        bloodSugar: Int,
        unit: BloodSugarUnit,
    ) {
        // In MMOL mode the extracted integer holds tenths, so 65 becomes 6.5; MGDL readings pass
        // unchanged, so 120 stays 120.
        var sugarValue = if (unit == BloodSugarUnit.MMOL) bloodSugar.toFloat() / 10f else bloodSugar.toFloat()

        Log.d(logTag, "onSugarDetected: $sugarValue $unit")

        viewModel.stateHolder.reset()

        FragmentNavigation.navigate(
            this,
            NavActions.bloodSugarEdit(
                valueInMgdl = if (unit == BloodSugarUnit.MGDL) sugarValue else BloodSugar.convertMMOLToMGDL(sugarValue),
            ),
        )
    }

    private fun handleScanResult(
        isImport: Boolean,
        output: ExtractionResult,
        isPressure: Boolean,
        unit: BloodSugarUnit,
    ) {
        val stateHolder = viewModel.stateHolder

        // Empty results stop here, because the collector in onViewCreated has already reported
        // empty imports as failures.
        if (output.values.isEmpty()) {
            return
        }

        // Branch order sets the reading type: an explicit scanType from the state holder comes
        // first, then the isPressure flag, and then the value count, where two or more values mean
        // pressure and a single value means sugar.
        if (stateHolder.scanType == ScanType.Glucose) {
            if (isImport) {
                EventLogger.logEvent("add_gluco_scr_import_success")
            } else {
                viewModel.frozen = true
                EventLogger.logEvent("add_gluco_scr_scan_success")
            }
            onSugarDetected(bloodSugar = output.values.first(), unit)
        } else if (stateHolder.scanType == ScanType.Pressure) {
            // Success is logged, and a live scan is frozen, only when both systolic and diastolic
            // were read; navigation to the pressure editor happens either way.
            if (output.values.getOrNull(0) != null && output.values.getOrNull(1) != null) {
                if (isImport) {
                    EventLogger.logEvent("add_pressure_scr_import_success")
                } else {
                    viewModel.frozen = true
                    EventLogger.logEvent("add_pressure_scr_scan_success")
                }
            }

            // Missing values fall back to 110/80/70, so values [128, 84] open the editor with
            // 128/84 and a pulse of 70.
            onPressureDetected(
                systolic = output.values.getOrNull(0) ?: 110,
                diastolic = output.values.getOrNull(1) ?: 80,
                pulse = output.values.getOrNull(2) ?: 70,
            )
        } else if (isPressure) {
            if (output.values.getOrNull(0) != null && output.values.getOrNull(1) != null) {
                if (isImport) {
                    EventLogger.logEvent("add_pressure_scr_import_success")
                } else {
                    viewModel.frozen = true
                    EventLogger.logEvent("add_pressure_scr_scan_success")
                }
            }

            onPressureDetected(
                systolic = output.values.getOrNull(0) ?: 110,
                diastolic = output.values.getOrNull(1) ?: 80,
                pulse = output.values.getOrNull(2) ?: 70,
            )
        } else if (output.values.size >= 2) {
            if (output.values.getOrNull(0) != null && output.values.getOrNull(1) != null) {
                if (isImport) {
                    EventLogger.logEvent("add_pressure_scr_import_success")
                } else {
                    viewModel.frozen = true
                    EventLogger.logEvent("add_pressure_scr_scan_success")
                }
            }

            onPressureDetected(
                systolic = output.values.getOrNull(0) ?: 110,
                diastolic = output.values.getOrNull(1) ?: 80,
                pulse = output.values.getOrNull(2) ?: 70,
            )
        } else {
            if (isImport) {
                EventLogger.logEvent("add_gluco_scr_import_success")
            } else {
                viewModel.frozen = true
                EventLogger.logEvent("add_gluco_scr_scan_success")
            }
            onSugarDetected(bloodSugar = output.values.first(), unit)
        }
    }

    private fun handleResultScan(output: ExtractionResult?) {
        // Results are dropped when no output was produced or while loading is in progress.
        if (output == null || viewModel.getLoading()) return

        val stateHolder = viewModel.stateHolder

        // For CODE_NO_VALUES a warning toast is shown, at most once per throttle interval of the state
        // holder.
        if (output.code == ExtractionResult.CODE_NO_VALUES) {
            if (stateHolder.isThrottleElapsed()) {
                scope.launch {
                    Toast
                        .makeText(
                            requireContext(),
                            getString(R.string.scan_result_warning),
                            Toast.LENGTH_LONG,
                        ).show()
                }
            }
        } else if (output.values.isNotEmpty()) {
            Log.d(logTag, "handleResultScan: ${output.values}")

            // Only values the state holder confirms are sent on for recognition, so a single
            // unconfirmed frame is not forwarded.
            val isConfirmed = stateHolder.isResultConfirmed(output.values)
            if (isConfirmed) {
                viewModel.recognizeText(output.copy(values = output.values))
            }
        }
    }

    private fun onBackPressed() {
        // Uses the same failed-scan rule as onCloseClick for the system back gesture, and then
        // hands off to the interstitial navigator.
        if (viewModel.scanStarted && !viewModel.frozen) {
            EventLogger.logEvent("scan_scr_scan_fail")
        }
        InterstitialNavigator.showInterstitialAd(this)
    }

    @Composable
    override fun Content() {
        val stateHolder = viewModel.stateHolder

        // The view receives the extractor for camera frames and handleResultScan for what the
        // extractor returns, along with the close and import handlers.
        ScanCameraView(
            stateHolder,
            ::onCloseClick,
            ::extractFromImage,
            ::handleResultScan,
            ::onImportClick,
        )

        // The overlay follows the view model's loading flag, which also makes handleResultScan
        // ignore results; dismissing the overlay clears that flag.
        LoadingOverlay(isLoading = viewModel.getLoading(), onDismiss = ::onDismissLoading)

        BackHandler(onBack = ::onBackPressed)
    }

    override fun onScreenView() {
        EventLogger.logEvent("scan_scr")
    }

    override fun onResume() {
        super.onResume()
        InterstitialNavigator.showAdForDestination(this)

        // The scan banner is shown only after it has loaded, while the general banner is shown on
        // every resume.
        if (AdsProvider.bannerScan.isLoaded()) {
            AdsProvider.bannerScan.show(requireActivity())
        }

        AdsProvider.bannerAll.show(requireActivity())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cropper is reset each time the view is created, before result collection begins.
        viewModel.resetCropper()

        launchCollect(viewModel.uiStateFlow) { _, result ->
            if (result != null) {
                // An import that produced no values is reported as a failure with a toast instead
                // of being routed.
                if (result.isImport && result.output.values.isEmpty()) {
                    EventLogger.logEvent("scan_scr_import_fail")
                    showToast(getString(R.string.scan_import_failed))
                } else {
                    handleScanResult(result.isImport, result.output, result.isPressure, result.unit)
                }
                // Each non-null result is cleared after it is handled, so the same result is not
                // processed twice.
                viewModel.clearUiState()
            }
        }
    }
}
