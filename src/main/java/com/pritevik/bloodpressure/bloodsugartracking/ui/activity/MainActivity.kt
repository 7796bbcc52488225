/*
 * Hosts the app's navigation graph and a Compose overlay of dialogs and bottom sheets drawn above
 * it. onCreate logs app-link opens, then initView picks the start screen from the onboarding flag,
 * follows any navigationDestination argument and mounts the overlay. The overlay reads five
 * mutableStateOf flags, four of which onResume refreshes from PermissionUtils, and each request
 * method checks its flag first and returns early once the permission is held. The result launchers
 * log the user's answer, and the granted flags change only on the next onResume. System bars are
 * hidden again on create, resume and every focus change.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ads.control.admob.q_2
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.R.id
import com.pritevik.bloodpressure.bloodsugartracking.R.layout
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import app.ads.AdsProvider
import app.navigation.actions.NavActions
import app.navigation.actions.Screen
import app.navigation.actions.ScreenStateHolder
import app.ads.AdsProvider.getNativeBottomSheet
import app.util.PermissionUtils
import app.util.EventLogger
import app.ui.base.BaseActivity
import app.ui.dialog.AppUpdateManager
import app.ui.dialog2.CameraPermissionDialog
import app.ui.dialog2.NoInternetDialog
import app.iap.component.IAPDiscountDialog
import app.monitor.AppSettingsState
import theme.AppTheme
import bottomsheet.PermissionBottomSheet
import bottomsheet.ScanPermissionBottomSheet
import notification.NotificationHelper
import dagger.hilt.EntryPoints
import di.AppEntryPoint

class MainActivity : BaseActivity() {
    /**
     * Set in initView from the NavHostFragment, so it stays null until onCreate has run.
     */
    private var navController: NavController? = null

    /**
     * Receives the answer to the POST_NOTIFICATIONS prompt; only a grant reaches
     * NotificationHelper, and neither outcome touches _notificationGranted, which onResume
     * refreshes.
     */
    private val notificationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            EventLogger.logEvent("noti_permission_accept")
            NotificationHelper.onPermissionGranted(this)
        } else {
            EventLogger.logEvent("noti_permission_deny")
        }
    }

    private val storageLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        if (results.values.all { it }) {
            EventLogger.logEvent("storage_permission_accept")
        } else {
            EventLogger.logEvent("storage_permission_deny")
        }
    }

    /**
     * Launched from requestCameraPermission when no rationale is due; like the storage launcher it
     * only logs, leaving _cameraGranted for onResume.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            EventLogger.logEvent("camera_permission_accept")
        } else {
            EventLogger.logEvent("camera_permission_deny")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(layout.activity_main)
        this.checkLaunchIntent()
        this.initView()
    }

    /**
     * Lets content draw edge to edge and hides both status and navigation bars. Any exception is
     * printed and swallowed, so the screen still opens.
     */
    private fun hideSystemBars() {
        try {
            WindowCompat.setDecorFitsSystemWindows(window, false)

            if (Build.VERSION.SDK_INT >= 35) {
                // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window?.decorView?.systemUiVisibility = 1024
            }

            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            // BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController.systemBarsBehavior = 2
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These start as true, so between onCreate and the first onResume the request methods return
     * early and the sheets show permissions as granted; writing them through the setters
     * recomposes the overlay.
     */
    private val _notificationGranted = mutableStateOf(true)
    private val _alarmGranted = mutableStateOf(true)
    private val _cameraGranted = mutableStateOf(true)
    private val _storageGranted = mutableStateOf(true)
    /**
     * Set true by requestCameraPermission when a rationale is due and cleared by either button of
     * CameraPermissionDialog.
     */
    private val _cameraDialogShown = mutableStateOf(false)

    /**
     * Logs app_link_open only for an ACTION_VIEW intent that carries a data URI; a plain launcher
     * start logs nothing.
     */
    private fun checkLaunchIntent() {
        val intentFromLink = intent?.action
        val dataFromLink = intent?.data

        if (intentFromLink == Intent.ACTION_VIEW && dataFromLink != null) {
            EventLogger.logEvent("app_link_open")
        }
    }

    /**
     * Must run after setContentView, because both nav_host_fragment and overlay_root come from
     * activity_main; the cast throws if that fragment is not a NavHostFragment.
     */
    private fun initView() {
        val navHostFragment = supportFragmentManager.findFragmentById(id.nav_host_fragment)
        val host = navHostFragment as NavHostFragment
        navController = host.navController
        // The first start opens onboarding, later starts open home; a deep link's extras reach the
        // start destination.
        val graph = host.navController.navInflater.inflate(R.navigation.app_nav_graph)
        // Reads the onboarding flag through the Hilt entry point; when it is set, home replaces
        // the graph's own start destination, otherwise the inflated default stays.
        if (EntryPoints.get(application, AppEntryPoint::class.java).settingRepository().isOnboarded()) {
            graph.setStartDestination(id.homeFragment)
        }
        host.navController.setGraph(graph, intent?.extras)
        // Publishes every destination change to ScreenStateHolder, so code outside this activity
        // can read the current screen id.
        host.navController.addOnDestinationChangedListener { _, destination, _ ->
            ScreenStateHolder.currentScreen.value = Screen(destination.id)
        }
        // A deep link from a notification or the lock screen lands on home and names the screen to
        // open on top of it.
        host.navController.currentBackStackEntry?.arguments?.getString("navigationDestination")?.let { destination ->
            when (destination) {
                "addGlucose" -> NavActions.bloodSugarEdit()
                "convert" -> NavActions.estimateHome()
                "addBloodPressure" -> NavActions.bloodPressureEdit()
                "medicine" -> NavActions.medicineHome()
                else -> null
            }?.let { host.navController.navigate(it) }
        }

        hideSystemBars()

        // The overlay composes in this activity's lifecycle and is disposed when it is destroyed;
        // its content reads the mutable states above, so permission changes redraw the sheets.
        val composeView = findViewById<ComposeView>(id.overlay_root)
        composeView.setViewTreeLifecycleOwner(this)
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme {
                NoInternetDialog(
                    visible = true,
                    onDismissRequest = {}
                )

                // The permission sheet is visible while AppSettingsState.isPremium() is true, and
                // dismissing it sets that value to false; each grant button first loads a native
                // ad, then asks for the permission.
                val isPremium = AppSettingsState.isPremium()
                PermissionBottomSheet(
                    isVisible = isPremium,
                    onDismissRequest = { AppSettingsState.setPremium(false) },
                    notificationGranted = _notificationGranted.value,
                    alarmGranted = _alarmGranted.value,
                    onGrantNotificationPermission = {
                        getNativeBottomSheet().loadAds(App.getInstance())
                        requestNotificationPermission()
                    },
                    onGrantAlarmPermission = {
                        getNativeBottomSheet().loadAds(App.getInstance())
                        requestExactAlarm()
                    }
                )

                // The scan sheet follows AppSettingsState.isTrial() the same way, with buttons
                // that request camera or storage access.
                val isTrial = AppSettingsState.isTrial()
                ScanPermissionBottomSheet(
                    isVisible = isTrial,
                    onDismissRequest = { AppSettingsState.setTrial(false) },
                    cameraGranted = _cameraGranted.value,
                    storageGranted = _storageGranted.value,
                    onGrantCameraPermission = {
                        getNativeBottomSheet().loadAds(App.getInstance())
                        requestCameraPermission()
                    },
                    onGrantStoragePermission = {
                        getNativeBottomSheet().loadAds(App.getInstance())
                        requestStoragePermission()
                    }
                )

                // The discount dialog is offered only to non-premium users while an interstitial
                // is due; its callback clears the due flag.
                val isEligible = !AppSettingsState.isPremium() && AdsProvider.isInterstitialDue()
                IAPDiscountDialog(isEligible) {
                    AdsProvider.setInterstitialDue(false)
                }

                // Confirming closes the dialog before opening the app settings screen, where a
                // refused camera permission can still be granted.
                CameraPermissionDialog(
                    show = _cameraDialogShown.value,
                    onDismissRequest = { setCameraDialogShown(false) },
                    onConfirm = {
                        setCameraDialogShown(false)
                        q_2.Y().P()
                        PermissionUtils.openAppSettings(this)
                    }
                )
            }
        }
    }

    /**
     * Does nothing when the permission is already held or below Android 12, where this settings
     * action does not exist; otherwise opens the exact-alarm page for this package, printing any
     * failure to start it.
     */
    private fun requestExactAlarm() {
        if (_alarmGranted.value) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startActivity(
                    Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                        .setData(Uri.fromParts("package", packageName, null))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When the system says a rationale is due, the app's own dialog is shown instead of the system
     * prompt; otherwise the launcher asks directly.
     */
    private fun requestCameraPermission() {
        if (_cameraGranted.value) return
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            setCameraDialogShown(true)
        } else {
            cameraLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Only Android 13 and up has a runtime notification permission, so older versions do nothing.
     * When a rationale is due, the user goes to the app's notification settings instead of the
     * system prompt.
     */
    private fun requestNotificationPermission() {
        if (_notificationGranted.value) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                try {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * The list comes from PermissionUtils. For example, with two permissions where the second
     * needs a rationale, the loop opens the app details screen and returns without requesting
     * either; if neither does, both are requested together in one launch.
     */
    private fun requestStoragePermission() {
        if (_storageGranted.value) return

        val perms = PermissionUtils.getStoragePermissions()
        if (perms.isEmpty()) {
            storageLauncher.launch(perms.toTypedArray())
            return
        }

        // A previously denied permission can only be granted from the app settings screen
        for (permission in perms) {
            if (shouldShowRequestPermissionRationale(permission)) {
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.setData(Uri.fromParts("package", packageName, null))
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }

        storageLauncher.launch(perms.toTypedArray())
    }

    /**
     * These setters are called from onResume and the camera dialog; each write triggers
     * recomposition of the overlay.
     */
    private fun setAlarmGranted(value: Boolean) {
        _alarmGranted.value = value
    }

    private fun setCameraGranted(value: Boolean) {
        _cameraGranted.value = value
    }

    private fun setNotificationGranted(value: Boolean) {
        _notificationGranted.value = value
    }

    private fun setCameraDialogShown(value: Boolean) {
        _cameraDialogShown.value = value
    }

    private fun setStorageGranted(value: Boolean) {
        _storageGranted.value = value
    }

    /**
     * Handles only request code 1000. With RESULT_OK ads are released; on any other result they
     * are released when the update style is force_update and resumed otherwise. AppUpdateManager
     * then receives the result with a callback that releases ads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                AdsProvider.releaseAds()
            } else {
                val updateStyle = AppUpdateManager.getInstance(this).getUpdateStyle()
                if (updateStyle == "force_update") {
                    AdsProvider.releaseAds()
                } else {
                    AdsProvider.resumeAds()
                }
            }
            AppUpdateManager.getInstance(this).onActivityResult(requestCode, resultCode) {
                AdsProvider.releaseAds()
            }
        }
    }

    /**
     * Re-reads all four permissions each time the activity returns to the foreground, which is how
     * grants made in a system prompt or settings screen reach the sheets. A native ad is preloaded
     * whenever either sheet can be visible.
     */
    override fun onResume() {
        super.onResume()
        hideSystemBars()
        setNotificationGranted(PermissionUtils.hasNotificationPermission(this))
        setAlarmGranted(PermissionUtils.canScheduleAlarms(this))
        setCameraGranted(PermissionUtils.hasCameraPermission(this))
        setStorageGranted(PermissionUtils.hasStoragePermissions(this))

        if (AppSettingsState.isTrial() || AppSettingsState.isPremium()) {
            getNativeBottomSheet().loadAds(App.getInstance())
        }
    }

    /**
     * Hides the bars again whenever focus changes, for example after a dialog or the system
     * permission prompt closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideSystemBars()
    }
}
