package scan

import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.ScanCameraFragment

/** Injector of [ScanCameraFragment] (what Hilt generates as its GeneratedInjector). */
interface ScanCameraFragmentListener {
    fun inject(fragment: ScanCameraFragment)
}
