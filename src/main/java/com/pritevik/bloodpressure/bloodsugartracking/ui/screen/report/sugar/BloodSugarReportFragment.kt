/*
 * Shows the blood sugar PDF report screen in Compose and connects its save, share and back actions
 * to the view model, ads and event logging. Content collects the view model's status and pages
 * into ReportScreen. Saving first checks storage permissions and then starts the launcher
 * registered at construction, which reads the view model's output URI when it runs. Sharing passes
 * that same URI, and both back paths go through the interstitial navigator.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.sugar

import android.Manifest.permission
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.util.EventLogger
import app.datetime.DateTimeFormats
import app.navigation2.InterstitialNavigator
import app.report2.BloodSugarReportViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import pdfexport.ReportScreen
import pdfexport.registerSaver
import pdfexport.sharePdf
import timing.TimingConverter
import java.util.Date

@OptIn(ExperimentalPermissionsApi::class)
class BloodSugarReportFragment : BloodSugarReportFragmentBase() {
    private val viewModel: BloodSugarReportViewModel by viewModels()

    /**
     * Registered in a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires; the lambda reads outputUri only when the result is handled.
     */
    private val pdfLauncher: ActivityResultLauncher<String?> =
        registerSaver(this) { getReportUri(this) }

    /**
     * Runs on every resume, so the ad calls repeat each time the user returns here.
     */
    override fun onResume() {
        super.onResume()

        InterstitialNavigator.showAdForDestination(this)
        AdsProvider.getBannerAll().show(requireActivity())
    }

    @Composable
    override fun Content() {
        // Enabled unconditionally, so system back is always intercepted while this content is
        // shown and routed the same way as the on-screen back button.
        BackHandler(
            true,
            {
                closeScreen(this)
            })
        // Storage permissions are only requested up to Android 10 (API 29)
        val permissions = buildList {
            // On newer versions the list stays empty and no storage permission is requested.
            if (Build.VERSION.SDK_INT <= 29) {
                add(permission.READ_EXTERNAL_STORAGE)
                add(permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        val permissionState = rememberMultiplePermissionsState(permissions = permissions)
        // Reading the collected state makes ReportScreen recompose whenever statusFlow emits a new
        // status.
        val status: Status = viewModel.statusFlow.collectAsState().value
        val pages = TimingConverter.toRecordList(viewModel.pages)
        ReportScreen(
            status = status,
            pdfPages = pages,
            onSaveClick = { onSaveClick(permissionState, this) },
            onShareClick = { onShareClick(this) },
            onBackClick = { goBack(this) })
    }

    companion object {
        private fun getReportUri(fragment: BloodSugarReportFragment): Uri? {
            return fragment.viewModel.outputUri
        }

        private fun onSaveClick(
            permissionState: MultiplePermissionsState,
            fragment: BloodSugarReportFragment
        ) {
            EventLogger.logEvent("report_scr_save_click")
            // When a permission is missing, only the request is launched, and the save does not
            // run until the user taps save again.
            if (!permissionState.allPermissionsGranted) {
                permissionState.launchMultiplePermissionRequest()
            } else {
                AdsProvider.releaseAds()
                val suggestedFilename =
                    "Report_Blood_Sugar_" + DateTimeFormats.createFileStampFormat().format(Date()) + ".pdf"
                // The filename is only a suggestion to the launcher's contract, and registerSaver
                // handles what happens with the result.
                fragment.pdfLauncher.launch(suggestedFilename)
            }
        }

        private fun onShareClick(fragment: BloodSugarReportFragment) {
            EventLogger.logEvent("report_scr_share_click")
            sharePdf(fragment, fragment.viewModel.outputUri)
        }

        private fun closeScreen(fragment: BloodSugarReportFragment) {
            goBack(fragment)
        }

        private fun goBack(fragment: BloodSugarReportFragment) {
            InterstitialNavigator.showInterstitialAd(fragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logged once per view creation, unlike the ads in onResume.
        EventLogger.logEvent("report_scr")
    }
}
