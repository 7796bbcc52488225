/*
 * Saves and shares a PDF report from a fragment. The saver registers a create-document callback
 * that copies the report's bytes into the document the user picks, then shows a toast with the
 * outcome. The sharer sends the report URI through a send intent. The fragment-first variants
 * accept a nullable URI, and sharing is skipped when it is null. registerSaver must be called
 * while the fragment can still register for results.
 */
package pdfexport

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.AdsProvider
import app.navigation.actions.ResourceIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * reportUri is read only after a destination comes back, so the report may be written after
 * registration; a null result from a cancelled picker does nothing.
 */
fun Fragment.registerSaver(reportUri: () -> Uri): ActivityResultLauncher<String> {
    return registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri ->
        if (uri != null) {
            try {
                // A null input stream is reported as an open failure, and an exception from either
                // stream is shown as a toast with its message.
                val inputStream = requireContext().contentResolver.openInputStream(reportUri())

                if (inputStream == null) {
                    Toast.makeText(requireContext(), ResourceIds.reportOpenFailed, Toast.LENGTH_SHORT).show()
                } else {
                    // saved is true only when an output stream opened and was written; a null
                    // output stream gives false and the failure toast, and use closes both
                    // streams.
                    val saved = inputStream.use {
                        requireContext().contentResolver.openOutputStream(uri)?.use { outputStream ->
                            outputStream.write(inputStream.readBytes())
                        } != null
                    }

                    Toast.makeText(requireContext(), if (saved) ResourceIds.reportSaved else ResourceIds.reportOpenFailed, Toast.LENGTH_SHORT).show()
                }
            } catch (ex: Exception) {
                Toast.makeText(requireContext(), ex.message, Toast.LENGTH_SHORT).show()
            }
            // Ads resume one second after any picked destination, whether the copy succeeded or
            // not.
            lifecycleScope.launch {
                delay(1_000)
                AdsProvider.resumeAds()
            }
        }
    }
}

fun Fragment.sharePdf(reportUri: Uri) {
    try {
        // The URI goes out as EXTRA_STREAM with a PDF type; an exception from startActivity, such
        // as no matching activity, is only printed.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "application/pdf"
        shareIntent.putExtra(Intent.EXTRA_STREAM, reportUri)
        startActivity(shareIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** The same save step for callers that pass the fragment first; the report's URI is set once it is written. */
@Suppress("UNCHECKED_CAST")
@JvmName("registerSaverFor")
fun registerSaver(fragment: Fragment, reportUri: () -> Uri?): ActivityResultLauncher<String?> =
    fragment.registerSaver { reportUri()!! } as ActivityResultLauncher<String?>

/** The same share step for callers that pass the fragment first; nothing is shared before the report exists. */
@JvmName("sharePdfFor")
fun sharePdf(fragment: Fragment, reportUri: Uri?) {
    if (reportUri != null) fragment.sharePdf(reportUri)
}
