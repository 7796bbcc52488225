package util

import android.content.Context
import android.content.pm.PackageManager

/**
 * What the heart-rate measurement needs of the device: a back camera and a flash to light the
 * fingertip.
 */
object DeviceChecks {
    fun passes(context: Context): Boolean {
        val packageManager = context.packageManager
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
}
