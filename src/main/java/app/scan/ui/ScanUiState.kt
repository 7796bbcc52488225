package app.scan.ui

import app.scan.detection.ScanOutput
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit

/**
 * One finished recognition, handed from ScanViewModel to the scan screen. Imported photos always
 * finish with [shouldShowObjectDetectionError] set (see ScanViewModel.processImage), live frames
 * never do, so it also tells an import from a live scan.
 */
data class ScanUiState(
    val scanOutput: ScanOutput? = null,
    val shouldShowObjectDetectionError: Boolean = false,
    val hasSys: Boolean = false,
    val bloodSugarUnit: BloodSugarUnit = BloodSugarUnit.MMOL,
) {
    val isImport: Boolean get() = shouldShowObjectDetectionError

    /** The output, or an empty one when detection failed. */
    val output: ScanOutput get() = scanOutput ?: ScanOutput()

    /** A "SYS ... DIA" label was read: a blood pressure monitor. */
    val isPressure: Boolean get() = hasSys

    val unit: BloodSugarUnit get() = bloodSugarUnit
}
