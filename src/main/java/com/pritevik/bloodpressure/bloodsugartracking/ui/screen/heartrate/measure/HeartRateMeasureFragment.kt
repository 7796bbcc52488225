/*
 * Runs a camera-based heart rate measurement screen. Once the view exists it binds the back
 * camera's preview and a frame analyzer to the view lifecycle, turns the torch on, and passes
 * every frame to the view model. The Compose content watches the view model's state. When a
 * measurement completes it logs an event, turns the torch off and shows a result dialog.
 * Confirming saves the reading and navigates with the new id, while measuring again resets the
 * view model and relights the torch. The bound camera is kept in a state holder, and every torch
 * call goes through null-safe access, so those calls do nothing until binding succeeds.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.measure

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.WindowManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import app.ads.AdsProvider
import app.navigation.actions.ActionIds
import app.navigation.actions.NavActions
import app.navigation.actions.ResourceIds
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import app.heartrate.HeartRateMeasureScreen
import app.heartrate.HeartRateMeasureViewModel
import kotlinx.coroutines.launch
import app.heartrate.measure.HeartRateMeasureResultDialog as resultDialog
import app.monitor.AppSettingsState
import app.navigation2.FragmentNavigation
import app.navigation2.InterstitialNavigator
import util.DeviceChecks
import app.util.EventLogger
import app.util.awaitListenableFuture

class HeartRateMeasureFragment : HeartRateMeasureFragmentBase() {

    private val viewModel: HeartRateMeasureViewModel by viewModels()
    /**
     * Stays null until startCamera finishes binding, and stays null if binding throws.
     */
    private val cameraControllerState = mutableStateOf<Camera?>(null)
    /**
     * One instance is handed both to HeartRateMeasureScreen and to bindToLifecycle, so the screen
     * gets the same use case that is bound to the camera.
     */
    private val preview: Preview = Preview.Builder().build()

    @Composable
    override fun Content() {
        val state = viewModel.getStateFlow().collectAsStateWithLifecycle().value
        // Kept with remember, so it survives recomposition but not a new composition.
        val dialogVisible = remember { mutableStateOf(false) }

        HeartRateMeasureScreen(
            uiState = state,
            preview = preview,
            onFinish = { requestPermission() },
            onBack = { navigateBack() },
        )

        // Keyed on measureCompleted, so this reruns only when the flag flips; the if ignores the
        // flip back to false after reset.
        LaunchedEffect(state.measureCompleted) {
            if (state.measureCompleted) {
                EventLogger.logEvent("measure_hr_scr_success")
                dialogVisible.value = true
                cameraControllerState.value?.cameraControl?.enableTorch(false)
            }
        }

        // The dialog is composed only once a bpm exists, and dialogVisible alone decides whether
        // it is shown.
        state.bpm?.let { measuredBpm ->
            resultDialog(
                visible = dialogVisible.value,
                onDismissRequest = {},
                heartRate = measuredBpm,
                previousValue = viewModel.getLatestBpm(),
                initialState = viewModel.getMeasureState(),
                onConfirm = { measuredBpm, measureState ->
                    onStateChanged(dialogVisible, measuredBpm, measureState)
                },
                onMeasureAgain = { onDismissed(dialogVisible) },
            )
        }
    }

    private fun requestPermission() {
        InterstitialNavigator.showInterstitialAd(this)
    }

    private fun navigateBack() {
        FragmentNavigation.navigate(this, NavActions.returnAction())
    }

    private fun onStateChanged(
        dialogVisible: MutableState<Boolean>,
        measuredBpm: Int,
        measureState: HeartRateMeasureState,
    ) {
        // The dialog is hidden first; navigation waits for saveMeasurement to hand back the stored
        // id.
        dialogVisible.value = false
        viewModel.saveMeasurement(
            index = measuredBpm,
            state = measureState,
        ) { id -> navigateToDetail(id) }
    }

    private fun onDismissed(dialogVisible: MutableState<Boolean>) {
        dialogVisible.value = false
        // Resetting clears measureCompleted, and the torch is relit so a new reading can start
        // without rebinding the camera.
        viewModel.reset()
        cameraControllerState.value?.cameraControl?.enableTorch(true)
    }

    private fun navigateToDetail(id: Long) {
        FragmentNavigation.navigate(
            this@HeartRateMeasureFragment,
            HeartRateMeasureFragmentDirections.createAction(id),
        )
        AppSettingsState.onLaunch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.logEvent("measure_hr_scr")
        lifecycleScope.launch {
            startCamera()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Before setup is complete this screen leaves at once, popping the measure destination so
        // Back cannot return here.
        if (!settingsRepository.hasCompletedSetup()) {
            FragmentNavigation.navigateWithExtras(
                this,
                NavActions.returnAction(),
                navOptions { configureNavOptions() },
            )
        }
    }

    private fun NavOptionsBuilder.configureNavOptions() {
        // inclusive removes measureDestination itself as well as everything above it.
        popUpTo(ActionIds.measureDestination) {
            inclusive = true
        }
    }

    override fun onScreenView() {
        super.onScreenView()
        // A failed device check shows a message and switches the app to trial mode; the screen
        // stays open.
        if (!DeviceChecks.passes(App.instance)) {
            showToastRes(ResourceIds.checkFailedMessage)
            AppSettingsState.trialVersion = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, because permission can be granted or revoked while the
        // fragment is paused.
        viewModel.setDetecting(hasCameraPermission())
        // The torch is relit only while no result is pending, so coming back to an open result
        // dialog leaves it off.
        if (!viewModel.getStateFlow().value.measureCompleted && hasCameraPermission()) {
            cameraControllerState.value?.cameraControl?.enableTorch(true)
        }
        // Paired with clearFlags in onPause, so the screen stays awake only while this fragment is
        // resumed.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        InterstitialNavigator.showAdForDestination(this)
        // The heart-rate banner is used when it is ready; otherwise the general banner is shown.
        if (AdsProvider.bannerHeartRate.isReady()) {
            AdsProvider.bannerHeartRate.show(requireActivity())
        } else {
            AdsProvider.bannerAll.show(requireActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun setCameraController(camera: Camera?) {
        cameraControllerState.value = camera
    }

    private suspend fun startCamera() {
        try {
            val mainExecutor = ContextCompat.getMainExecutor(requireContext())

            // Asks for 640x360; if that size is missing, CameraX picks the closest lower size,
            // then the closest higher.
            val resolutionSelector =
                ResolutionSelector.Builder().setResolutionStrategy(
                    ResolutionStrategy(
                        Size(640, 360),
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER,
                    ),
                ).build()

            // With a blocking producer and a queue depth of 1, the camera waits for the analyzer
            // to release the current frame instead of skipping ahead to the newest one.
            val imageAnalysis =
                ImageAnalysis.Builder().setResolutionSelector(resolutionSelector)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
                    .setImageQueueDepth(1)
                    .build()

            val cameraSelector =
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()

            val cameraProvider = awaitListenableFuture(requireContext())
            // The main executor runs analyzeFrame on the main thread.
            imageAnalysis.setAnalyzer(mainExecutor) { imageProxy ->
                analyzeImage(imageProxy)
            }

            // Unbinding first stops use cases from an earlier run, such as a recreated view, from
            // piling up on the provider.
            cameraProvider.unbindAll()
            // Bound to the view lifecycle, so the camera stops when the view is destroyed, not
            // when the fragment is.
            val boundCamera = cameraProvider.bindToLifecycle(
                viewLifecycleOwner,
                cameraSelector,
                preview,
                imageAnalysis,
            )
            setCameraController(boundCamera)

            cameraControllerState.value?.cameraControl?.enableTorch(true)
        } catch (ex: Exception) {
            // Failures are only printed; if binding failed, the handle stays null and later torch
            // calls do nothing.
            ex.printStackTrace()
        }
    }

    private fun analyzeImage(imageProxy: ImageProxy) {
        viewModel.analyzeFrame(imageProxy)
    }
}
