package app.util

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtils {

/**
 * Checks if the app can schedule exact alarms
 * On Android 12 (API level 31) and above, this checks the AlarmManager.canScheduleExactAlarms()
 * On earlier versions, exact alarms can always be scheduled
 *
 * @param context The context to use for checking the permission
 * @return True if exact alarms can be scheduled, false otherwise
 */
fun canScheduleAlarms(context: Context): Boolean {
    // canScheduleExactAlarms only exists from API 31; below that, exact alarms need no user grant.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val alarmManager = context.getSystemService(AlarmManager::class.java)
        alarmManager.canScheduleExactAlarms()
    } else {
        true
    }
}

/**
 * Checks if the app has camera permission
 *
 * @param context The context to use for checking the permission
 * @return True if the camera permission is granted, false otherwise
 */
fun hasCameraPermission(context: Context): Boolean {
    return context.hasPermission(Manifest.permission.CAMERA)
}

/**
 * Checks if the app has notification permission
 * On Android 13 (API level 33) and above, this checks POST_NOTIFICATIONS
 * On earlier versions, notifications always have permission
 *
 * @param context The context to use for checking the permission
 * @return True if the notification permission is granted, false otherwise
 */
fun hasNotificationPermission(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        true
    }
}

/**
 * Checks if a specific permission is granted to this context
 *
 * @param permission The permission to check
 * @return True if the permission is granted, false otherwise
 */
fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) ==
           PackageManager.PERMISSION_GRANTED
}

/**
 * Checks if multiple permissions are granted to this context
 *
 * @param permissions List of permissions to check
 * @return True if all permissions are granted, false otherwise
 */
fun Context.hasAllPermissions(permissions: List<String>): Boolean {
    // An empty list returns true, since all() holds for no elements.
    return permissions.all { hasPermission(it) }
}

/**
 * Checks if all required storage permissions are granted
 * This accounts for different storage permissions available on different Android versions
 *
 * @param context The context to use for checking permissions
 * @return True if all required storage permissions are granted, false otherwise
 */
fun hasStoragePermissions(context: Context): Boolean {
    // On API 34+ both READ_MEDIA_IMAGES and READ_MEDIA_VISUAL_USER_SELECTED must be granted, so
    // holding only partial photo access yields false.
    return context.hasAllPermissions(getStoragePermissions())
}

/**
 * Gets the list of storage permissions required for the current device
 *
 * @return List of storage permissions to request
 */
fun getStoragePermissions(): List<String> {
    // The result is never empty: API 29 gives WRITE and READ_EXTERNAL_STORAGE, API 31 gives
    // READ_EXTERNAL_STORAGE, API 33 gives READ_MEDIA_IMAGES, API 34+ adds
    // READ_MEDIA_VISUAL_USER_SELECTED.
    val permissions = mutableListOf<String>()

    // Legacy permissions needed for pre-Android 11
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // READ_EXTERNAL_STORAGE is needed below Android 13
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // Android 13+ uses more specific media permissions
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)

        // Add partial access permission for Android 14+
        if (Build.VERSION.SDK_INT >= 34) { // Android 14 is API level 34
            permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }
    }

    return permissions
}

/**
 * Opens the app settings page where the user can manually enable permissions
 *
 * @param context The context to use for opening the settings
 */
fun openAppSettings(context: Context) {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
            addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK lets this start from a non-Activity context; NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and recents once
            // the user leaves it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }

        context.startActivity(intent)

    } catch (e: Exception) {
        // A failure to start settings is only logged; the caller gets no signal and nothing opens.
        e.printStackTrace()
    }
}
}
