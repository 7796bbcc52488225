/*
 * Builds a blood sugar PDF report as soon as the view model is created, then exposes its progress
 * and a page preview. The init block runs on a background dispatcher and loads entries for the
 * date range from saved state. It writes them to a newly named PDF file and renders each page into
 * the pages list. statusFlow moves from None to Processing, then to Success after writing, or to
 * Failure when file creation, writing or rendering throws.
 */
package app.report2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.DateTimeFormats
import app.pdf.BloodSugarReportWriter
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.data.fileprovider.BloodSugarFileProvider
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicine.repository.BloodSugarRepository

class BloodSugarReportViewModel(
    savedStateHandle: SavedStateHandle,
    private val app: App,
    private val createBloodSugarReport: BloodSugarReportWriter,
    private val bloodSugarRepository: BloodSugarRepository
) : ViewModel() {
    /**
     * Either bound may be null, and the range query is used only when both are present; otherwise
     * every entry is loaded.
     */
    private val startDate = savedStateHandle["startDate"] as Date?
    private val endDate = savedStateHandle["endDate"] as Date?
    private val status: MutableStateFlow<Status> = MutableStateFlow(Status.None)
    val statusFlow: StateFlow<Status> = status.asStateFlow()
    /**
     * Pages are appended one at a time during rendering, so observers may see a partial list.
     */
    val pages: SnapshotStateList<Bitmap> = mutableStateListOf()
    /**
     * Assigned inside the init coroutine, so reading it before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var outputUri: Uri

    init {
        viewModelScope.launch(Dispatchers.Default) {
            status.value = Status.Processing
            val entries =
                if (startDate != null && endDate != null) {
                    bloodSugarRepository.getBetween(
                        startDate.time, endDate.time
                    )
                } else {
                    bloodSugarRepository.getAll()
                }

            try {
                val fileName = "Report_Blood_Sugar_" + DateTimeFormats.createFileNameFormat().format(Date()) + ".pdf"
                outputUri = BloodSugarFileProvider.getReportUri(app, fileName)
                createBloodSugarReport.writeReport(entries, outputUri)
                // Success is published before preview rendering, so a later rendering exception
                // moves the status on to Failure.
                status.value = Status.Success
                // Render each PDF page into a bitmap as wide as the screen for preview.
                app.getContentResolver().openFileDescriptor(outputUri, "r")?.use { pfd ->
                    PdfRenderer(pfd).use { renderer ->
                    val pageCount = renderer.getPageCount()
                    for (i in 0..<pageCount) {
                        val page = renderer.openPage(i)
                        // Height keeps the page's proportions at screen width: a 612×792 page on a
                        // 1080 px screen gives a ratio of about 0.773 and a height of
                        // round(1397.6) = 1398.
                        val aspectRatio = page.getWidth().toFloat() / page.getHeight()
                        val width = app.getResources().getDisplayMetrics().widthPixels
                        val height = (width / aspectRatio).roundToInt()
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        // A new bitmap is transparent, so filling it white gives each preview page
                        // an opaque background behind the rendered content.
                        bitmap.eraseColor(Color.WHITE)
                        // use closes each page after rendering, and PdfRenderer allows only one
                        // open page at a time, so this must happen before the next openPage.
                        page.use { it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                        pages.add(bitmap)
                    }
                    }
                }
            } catch (e: Exception) {
                // The exception is printed, reported to Crashlytics and turned into the Failure
                // status instead of escaping the coroutine.
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                status.value = Status.Failure
            }
        }
    }
}
