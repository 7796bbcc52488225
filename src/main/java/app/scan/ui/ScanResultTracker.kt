/*
 * Holds Compose state for the scan type and a result rectangle, plus plain counters that throttle
 * scans and accept a result only once it repeats. reset() clears only the counters.
 */
package app.scan.ui

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.data.ScanType
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

class ScanResultTracker {
    private var lastScanTime = 0L
    private var matchCount = 0
    private var previousResult: List<Any> = emptyList()

    var scanType by mutableStateOf(ScanType.Auto)
    var scanResult by mutableStateOf(Rect.Zero)

    /**
     * Returns true at most once per 1500 ms, and the window restarts only on true. For example,
     * calls at 0, 1000 and 1600 ms give true, false, true.
     */
    fun isThrottleElapsed(): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastScanTime >= 1500L
        if (elapsed) {
            lastScanTime = currentTime
        }
        return elapsed
    }

    /**
     * Compares only the last two items. A new non-empty result sets the count to 1, the next
     * identical call returns true, and any different or empty list restarts the count.
     */
    fun isResultConfirmed(item: List<Any>): Boolean {
        val results = item.takeLast(2)
        if (previousResult == results && previousResult.isNotEmpty() && results.isNotEmpty()) {
            matchCount++
            Log.d("ScanCameraView", "checkUpdateResultData: ++")
            if (matchCount >= 2) {
                return true
            }
        } else {
            previousResult = results
            matchCount = 1
            Log.d("ScanCameraView", "checkUpdateResultData: reset")
        }
        return false
    }

    fun reset() {
        lastScanTime = 0L
        matchCount = 0
        previousResult = emptyList()
    }
}
