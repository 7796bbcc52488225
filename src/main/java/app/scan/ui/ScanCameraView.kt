/*
 * Shows a live camera preview with a dimmed overlay around a scan frame, and sends each analysis
 * frame through the caller's processImage and onResult callbacks. The scan frame image reports its
 * on-screen bounds into scanResultTracker.scanResult, and the overlay box reads those bounds to
 * cut a clear window out of its dark layer. The header writes the chosen scan type back into the
 * same tracker after logging an event. CameraX work runs on one remembered single-thread executor,
 * and a DisposableEffect detaches the analyzer and shuts that executor down when the composable
 * leaves the composition.
 */
package app.scan.ui

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ads.AdsProvider
import app.ads.BaseBannerAdContent
import app.scan.analysis.AnalysisResult
import app.ui.insets.screenInsetsPadding
import app.ui.modifier.roundedCorners
import app.ui.modifier.scaleClickable
import app.util.EventLogger
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.data.ScanType
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import theme.AppColors
import theme.AppTypography

/**
 * Sets up the camera, overlay and controls for one scan screen; processImage and onResult are
 * called on the camera executor's thread, not the main thread, once for each analyzed frame.
 */
@Composable
fun ScanCameraView(
    scanResultTracker: ScanResultTracker = ScanResultTracker(),
    onBackClick: () -> Unit = {},
    processImage: (image: ImageProxy) -> AnalysisResult,
    onResult: (result: AnalysisResult) -> Unit = { result -> },
    onSettingsClick: () -> Unit = {}
){
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so recomposition keeps the same controller; it is bound to the lifecycle owner
    // inside the preview factory below.
    val cameraController = remember { LifecycleCameraController(context) }
    // A single thread means frames are analyzed one at a time, in arrival order, so processImage
    // never runs concurrently with itself.
    val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
    // Keyed on Unit, so the effect is set up once and onDispose runs only when this composable
    // leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            // The analyzer is cleared before the executor is shut down, so the controller stops
            // handing frames to an executor that no longer accepts work.
            cameraController.clearImageAnalysisAnalyzer()
            cameraExecutor.shutdown()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the camera area all the column height the banner below does not use.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.Black)
                .screenInsetsPadding()
        ) {
            // Seven references, one per constrained child; all of them are used by the constraints
            // below.
            val (imageRef, backRef, nextRef, forwardRef, settingsRef, headerRef, previewRef) = createRefs()

            // Camera Preview filling the screen
            AndroidView(
                factory = { _ ->
                    val previewView = PreviewView(context)
                    previewView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    previewView.setBackgroundColor(android.graphics.Color.BLACK)
                    previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                    previewView.scaleType = PreviewView.ScaleType.FILL_START
                    previewView.controller = cameraController
                    cameraController.setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
                    cameraController.setImageAnalysisAnalyzer(
                        cameraExecutor,
                        object : ImageAnalysis.Analyzer {

                            // The frame is closed only after both callbacks return; CameraX does
                            // not deliver the next frame to the analyzer until the current
                            // ImageProxy is closed.
                            override fun analyze(image: ImageProxy) {
                                val result = processImage(image)
                                onResult(result)
                                image.close()
                            }
                        }
                    )
                    cameraController.bindToLifecycle(lifecycleOwner)
                    if (previewView.measuredWidth > 0 && previewView.measuredHeight > 0) {
                        // With a 1 by 1 surface, point coordinates are fractions of the view, so
                        // (0.5, 0.5) is the center of the preview.
                        val meteringPointFactory = SurfaceOrientedMeteringPointFactory(1.0f, 1.0f)
                        val centerPoint = meteringPointFactory.createPoint(0.5f, 0.5f)
                        // FLAG_AF requests autofocus only, without exposure or white balance
                        // metering, and the request is cancelled after one second.
                        val action = FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(1, TimeUnit.SECONDS)
                            .build()
                        // If the controller does not yet expose camera control, the safe call
                        // returns null and no focus request is sent.
                        cameraController.cameraControl?.startFocusAndMetering(action)
                    } else {
                        // Focus on the center once the view has been measured
                        previewView.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    if (previewView.measuredWidth > 0 && previewView.measuredHeight > 0) {
                                        // The listener removes itself on the first layout with a
                                        // nonzero size, so the center focus runs only once per
                                        // preview view.
                                        previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        val meteringPointFactory = SurfaceOrientedMeteringPointFactory(1.0f, 1.0f)
                                        val centerPoint = meteringPointFactory.createPoint(0.5f, 0.5f)
                                        val action = FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
                                            .setAutoCancelDuration(1, TimeUnit.SECONDS)
                                            .build()
                                        cameraController.cameraControl?.startFocusAndMetering(action)
                                    }
                                }
                            }
                        )
                    }
                    previewView
                },
                modifier = Modifier
                    .constrainAs(ref = previewRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .fillMaxSize()
            )

            // Darkens everything outside the scan frame
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawBehind {
                        val framePath = Path()
                        // inflate grows the frame bounds by 8dp on every side, so the clear window
                        // sits slightly outside the frame image; at 2.75 density that is 22px per
                        // side, or 44px wider and taller in total.
                        val frameRect = scanResultTracker.scanResult.inflate(8.dp.toPx())
                        framePath.addRoundRect(
                            RoundRect(frameRect, CornerRadius(20.dp.toPx(), 20.dp.toPx()))
                        )
                        // ClipOp.Difference draws the 60 percent black layer everywhere except
                        // inside the rounded rectangle, which leaves the scan window undimmed.
                        clipPath(framePath, clipOp = ClipOp.Difference) {
                            drawRect(Color.Black.copy(alpha = 0.6f))
                        }
                    }
            )

            // Back button
            Icon(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = stringResource(id = R.string.back),
                modifier = Modifier
                    .constrainAs(backRef) {
                        top.linkTo(parent.top, 16.dp)
                        start.linkTo(parent.start, 12.dp)
                    }
                    .size(28.dp)
                    .scaleClickable(onClick = { onBackClick() }),
                tint = Color.White
            )

            // Centered in the layout at 90 percent of the width; aspectRatio(1.32f) is width over
            // height, so a 400dp wide area gives a 360dp by about 272.7dp frame.
            Image(
                painter = painterResource(id = R.drawable.scan_frame),
                contentDescription = null,
                modifier = Modifier.constrainAs(ref = imageRef){
                    centerVerticallyTo(parent)
                    centerHorizontallyTo(parent)
                }.fillMaxWidth(0.9f)
                    .aspectRatio(1.32f)
                    .onGloballyPositioned {
                        // Bounds are in root coordinates and are written again on every layout
                        // pass; the overlay's drawBehind reads them, so the clear window follows
                        // wherever the frame image is placed.
                        scanResultTracker.scanResult = it.boundsInRoot()
                    }
            )

            Text(
                modifier = Modifier.constrainAs(forwardRef){
                    // Only a top constraint is given, placing the title 32dp below the scan frame.
                    this.top.linkTo(imageRef.bottom, margin = 32.dp)
                }.fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp),
                text = stringResource(R.string.scan_title),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTypography.headlineSmallStyle()
            )

            Text(
                modifier = Modifier.constrainAs(nextRef){
                    // The hint is anchored to the bottom of the camera area, and its 32dp bottom
                    // padding lifts the text off that edge.
                    this.bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                }.fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
                text = stringResource(R.string.scan_hint),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTypography.textStyle(14, 300)
            )

            Row(
                modifier = Modifier
                    .constrainAs(settingsRef) {
                        centerHorizontallyTo(parent)
                        // The settings button is stacked 32dp above the hint text, so it moves
                        // with the hint rather than with the frame.
                        bottom.linkTo(nextRef.top, margin = 32.dp)
                    }
                    .roundedCorners(16.dp)
                    .background(Color.White)
                    .clickable(onClick = {
                        onSettingsClick()
                    })
                    .padding(horizontal = 14.dp, vertical = 13.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_settings),
                    contentDescription = stringResource(id = R.string.settings_description),
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.accentColor()
                )
                Text(
                    text = stringResource(id = R.string.settings),
                    color = AppColors.accentColor(),
                    style = AppTypography.headlineSmallStyle()
                )
            }

            // Placed under the back button with 32dp top padding; it shows the tracker's current
            // scan type and reports the user's selection.
            ScanHeader(
                modifier = Modifier
                    .constrainAs(headerRef) {
                        top.linkTo(backRef.bottom)
                        centerHorizontallyTo(parent)
                    }
                    .padding(start = 24.dp, end = 24.dp, top = 32.dp),
                scanType = scanResultTracker.scanType,
                onScanTypeSelected = { type ->
                    when (type) {
                        ScanType.Auto -> {
                            EventLogger.logEvent("scan_scr_auto_click")
                        }
                        ScanType.Glucose -> {
                            EventLogger.logEvent("scan_scr_sugar_click")
                        }
                        ScanType.Pressure -> {
                            EventLogger.logEvent("scan_scr_pressure_click")
                        }
                    }
                    scanResultTracker.scanType = type
                }
            )
        }

        // The scan-screen banner is shown when its isBannerVisible value is true; otherwise the
        // shared banner is shown in its place.
        BaseBannerAdContent(
            if (AdsProvider.bannerScan.isBannerVisible.value) AdsProvider.bannerScan else AdsProvider.bannerAll
        )
    }
}
