/*
 * Shows a medicine report preview in Compose and lets the user save or share it as a PDF. The view
 * model supplies the status, the pages and the output URI. Saving checks storage permissions
 * first, then releases ads and opens the saver with a timestamped file name. Both the system back
 * gesture and the on-screen back button leave through the interstitial navigator, and every resume
 * shows the destination ad and a banner.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.medicine

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.ads.AdsProvider
import app.datetime.createFileStampFormat as fileDateFormat
import app.navigation2.InterstitialNavigator.showInterstitialAd as navigateBack
import app.navigation2.InterstitialNavigator.showAdForDestination
import app.util.logEvent
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlinx.collections.immutable.toImmutableList
import pdfexport.ReportScreen
import pdfexport.registerSaver
import pdfexport.sharePdf
import report.MedicineReportViewModel
import java.util.Date

@OptIn(ExperimentalPermissionsApi::class)
class MedicineReportFragment : MedicineReportFragmentBase() {
  private val viewModel by viewModels<MedicineReportViewModel>()

  /**
   * Built as a field initializer, so it exists from construction, and it receives a lambda for the
   * output URI instead of a fixed value.
   */
  private val pdfSaver = registerSaver(this) { viewModel.outputUri }

  private fun shareReport() {
    logEvent("report_scr_share_click")
    sharePdf(this, viewModel.outputUri)
  }

  private fun savePdf(permissionState: MultiplePermissionsState) {
    logEvent("report_scr_save_click")
    // A missing permission makes this tap only ask for access; nothing here retries the save, so
    // the user taps Save again. From Android 11 the list is empty, so every permission counts as
    // granted and saving proceeds at once.
    if (!permissionState.allPermissionsGranted) {
      permissionState.launchMultiplePermissionRequest()
    } else {
      AdsProvider.releaseAds()
      // The name includes the current time, e.g. Report_Medicine_<formatted date>.pdf.
      pdfSaver.launch("Report_Medicine_" + fileDateFormat().format(Date()) + ".pdf")
    }
  }

  @Composable
  override fun Content() {
    // Routes the system back press to the same exit as onBackClick.
    BackHandler {
      navigateBack(this)
    }
    // Storage permissions are only requested up to Android 10.
    val permissionState =
      rememberMultiplePermissionsState(
        buildList {
          if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            add(READ_EXTERNAL_STORAGE)
            add(WRITE_EXTERNAL_STORAGE)
          }
        },
      )
    // Collecting the flow as state recomposes this screen whenever the status changes.
    val status = viewModel.statusFlow.collectAsState().value
    // Copied into an immutable list on each recomposition before being handed to the screen.
    val pageGroups = viewModel.pages.toImmutableList()
    ReportScreen(
      status = status,
      pdfPages = pageGroups,
      onSaveClick = { savePdf(permissionState) },
      onShareClick = ::shareReport,
      onBackClick = { navigateBack(this) },
    )
  }

  override fun onResume() {
    super.onResume()
    showAdForDestination(this)
    // Runs on every resume, so the banner is shown again after returning from another screen.
    AdsProvider.getBannerAll().show(requireActivity())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Logged in onCreate, so it fires once per fragment instance, not per view.
    logEvent("report_scr")
  }
}
