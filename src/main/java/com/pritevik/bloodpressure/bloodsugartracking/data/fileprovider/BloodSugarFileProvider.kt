package com.pritevik.bloodpressure.bloodsugartracking.data.fileprovider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.navigation.actions.ExtraResourceIds
import java.io.File

/**
 * A FileProvider configured with the paths resource [ExtraResourceIds.resIdExtra].
 * Use [getReportUri] to obtain a `content://` URI for a report file in the cache directory.
 */
class BloodSugarFileProvider : FileProvider(ExtraResourceIds.resIdExtra) {
    companion object {
        fun getReportUri(context: Context, fileName: String): Uri {
            // The subdirectory is created before resolving the URI. It must be listed in the paths
            // resource, or getUriForFile throws IllegalArgumentException.
            val dir = File(context.cacheDir, "reports").apply { mkdirs() }
            // This authority must match the provider's authority in the manifest.
            return FileProvider.getUriForFile(context, "com.pritevik.bloodpressure.bloodsugartracking.provider", File(dir, fileName))
        }
    }
}
