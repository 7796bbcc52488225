/*
 * Shows the heart-rate disclaimer, logs its view and shows the banner ad on each resume. Back pops
 * the stack, and the confirm button requests the camera permission. Any permission answer reaches
 * handleCameraPermission, which checks a settings flag and then either pops the stack or follows
 * the measurement action from HeartRateDisclaimerConfig.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.disclaimer

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import app.heartrate.disclaimer.HeartRateDisclaimerScreen

class HeartRateDisclaimerFragment : HeartRateDisclaimerFragmentBase() {
    /**
     * This is a property initializer because the Activity Result API needs registration before the
     * fragment is created. The granted flag is ignored.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> handleCameraPermission() }

    @Composable
    override fun Content() {
        HeartRateDisclaimerScreen(
            onBack = { navigateNext() },
            onGotIt = { requestCameraPermission() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        app.util.EventLogger.logEvent("tutor_hr_scr")
    }

    override fun onResume() {
        super.onResume()
        app.ads.AdsProvider.getBannerAll().show(requireActivity())
    }


    private fun navigateNext() {
        app.navigation2.FragmentNavigation.navigateUp(this)
    }
    
    private fun requestCameraPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
    
    // Вызывается при любом результате запроса разрешения камеры
    private fun handleCameraPermission() {
        // The flag is read before markCameraPermissionShown, so the branch below sees the value it
        // had before this result.
        val showCameraPermissionNeverShown = settingsRepository.isCameraPermissionNeverShown()
        settingsRepository.markCameraPermissionShown()
        
        if (showCameraPermissionNeverShown) {
            app.navigation2.FragmentNavigation.navigateUp(this)
        } else {
            app.navigation2.FragmentNavigation.navigate(
                this,
                com.pritevik.bloodpressure.bloodsugartracking.ui.screen.heartrate.disclaimer.HeartRateDisclaimerConfig.createConfig()
            )
        }
    }
}
