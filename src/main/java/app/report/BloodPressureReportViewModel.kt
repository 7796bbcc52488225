/*
 * Builds a blood pressure PDF report and page previews as soon as the view model is created, on a
 * background coroutine. It reads an optional date range from saved state, loads the matching
 * records, and writes the PDF to a new report file URI. It then renders each page into a bitmap as
 * wide as the screen and appends it to a Compose state list. The status flow moves from None to
 * Processing, then to Success or Failure.
 */
package app.report

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.runtime.mutableStateListOf
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.datetime.createFileStampFormat as createDateFormat
import app.datetime.toDate
import app.datetime.toLocalDate
import app.pdf.BloodPressureReportWriter

import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.data.fileprovider.BloodSugarFileProvider
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status

import medicine.repository.BloodPressureRepository

import java.util.Date

import kotlin.math.roundToInt

class BloodPressureReportViewModel(
    savedStateHandle: SavedStateHandle,
    private val applicationContext: App,
    private val createBloodPressureReport: BloodPressureReportWriter,
    private val bloodPressureRepository: BloodPressureRepository
) : ViewModel() {

    /**
     * Assigned only inside the init coroutine once the report URI is obtained; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var outputUri: Uri
    /**
     * Either date may be absent; the range query is used only when both are present.
     */
    val startDate = savedStateHandle.get<Date>("startDate")
    val endDate = savedStateHandle.get<Date>("endDate")

    private val status = MutableStateFlow<Status>(Status.None)
    val statusFlow = status.asStateFlow()

    val pages = mutableStateListOf<Bitmap>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            status.value = Status.Processing

            val records =
                if (startDate is Date && endDate is Date) {
                    // Bounds are passed as epoch milliseconds.
                    bloodPressureRepository.getPressuresBetween(startDate.time, endDate.time)
                } else bloodPressureRepository.getAllPressures()

            try {
                outputUri =
                    BloodSugarFileProvider.getReportUri(
                        applicationContext,
                        "Report_Blood_Pressure_${createDateFormat().format(Date())}.pdf"
                    )
                createBloodPressureReport.write(
                    outputUri,
                    // The query's end is the day after the chosen end day; the report shows the chosen day.
                    startDate to endDate?.toLocalDate()?.minusDays(1)?.toDate(),
                    records
                )
                // Success is reported once the PDF is written, before previews are rendered, so a
                // later rendering exception still flips the status to Failure.
                status.value = Status.Success

                val descriptor = applicationContext.contentResolver.openFileDescriptor(
                    outputUri, "r"
                ) ?: return@launch

                // Render every page of the report to a bitmap as wide as the screen
                descriptor.use { fileDescriptor ->
                    PdfRenderer(fileDescriptor).use { rndr ->

                    for (i in 0 until rndr.pageCount) {
                        val page = rndr.openPage(i)
                        // Example: a 612 by 792 page has ratio 0.773, so on a 1080-pixel-wide
                        // screen the height is 1080 / 0.773, about 1397.6, rounded to 1398.
                        val ratio = page.width.toFloat() / page.height.toFloat()
                        val newWidth = applicationContext.resources.displayMetrics.widthPixels
                        val newHeight = (newWidth / ratio).roundToInt()
                        val bmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white
                        // first and areas the page leaves unpainted do not show through.
                        bmp.eraseColor(Color.WHITE)

                        // With null clip and null transform, the renderer scales the whole page
                        // onto the whole bitmap.
                        page.use { it.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
                        pages.add(bmp)
                    }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                // Any exception from writing or rendering ends here, and pages already added stay
                // in the list.
                status.value = Status.Failure
            }
        }
    }
}
