/*
 * Builds a medicine report for the date range in the saved state, exports it as a PDF and turns
 * every page into a bitmap for display. All the work runs once, in init on the IO dispatcher.
 * Prescriptions and records are loaded, mergeRecords joins stored records with generated ones, and
 * the export writes to outputUri. PdfRenderer then reads that file back into pages. statusFlow
 * becomes Success after the export and Failure if anything inside the try throws, so a rendering
 * error after the export turns Success into Failure.
 */
package report

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.createFileStampFormat
import app.datetime.minuteOfDay
import app.datetime.toEpochDay as toEpochDay2
import app.pdf.MedicinePdfExporter
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.data.fileprovider.BloodSugarFileProvider
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicinerecord.MedicineRecord
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository

class MedicineReportViewModel(
    savedStateHandle: SavedStateHandle,
    app: App,
    private val prescriptionRepository: PrescriptionRepository,
    private val medicineRepository: MedicineRepository,
    private val createMedicineReport: MedicinePdfExporter
) : ViewModel() {


    /**
     * Assigned inside init just before the export; reading it earlier, or after getting the URI
     * failed, throws UninitializedPropertyAccessException.
     */
    lateinit var outputUri: Uri
    /**
     * Either bound may be null; mergeRecords treats a null bound as open on that side.
     */
    val startDate = savedStateHandle.get<Date>("startDate")
    val endDate = savedStateHandle.get<Date>("endDate")


    private val status = MutableStateFlow<Status>(Status.None)
    val statusFlow = status.asStateFlow()
    val pages = mutableStateListOf<Bitmap>()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val prescriptions = prescriptionRepository.getPrescriptionsForDate(
                Date()
            )
            val records = medicineRepository.getRecordsForDate(
                Date()
            )

            val mergedRecords =
                mergeRecords(prescriptions, records, startDate, endDate)
            try {
                val name =
                    "Report_Medicine_${createFileStampFormat()
                        .format(Date())}.pdf"
                outputUri = BloodSugarFileProvider.getReportUri(app, name)


                createMedicineReport.export(
                    records = mergedRecords,
                    uri = outputUri
                )
                status.value = Status.Success
                // If the resolver returns null, no pages are rendered and the status stays
                // Success.
                app.contentResolver.openFileDescriptor(
                    outputUri, "r"
                )?.let { fileDescriptor ->
                    fileDescriptor.use {
                        val renderer =
                            PdfRenderer(fileDescriptor)
                        val pageCount = renderer.pageCount
                        try {
                        for (i in 0 until pageCount) {
                            val page =
                                renderer.openPage(i)
                            // Each page is scaled to the screen width with its aspect ratio kept:
                            // a 612 by 792 page on a 1080 pixel wide screen gives a height of 1080
                            // / 0.7727, rounded to 1398.
                            val aspectRatio =
                                page.width / page.height.toFloat()
                            val width =
                                app.resources.displayMetrics.widthPixels
                            val height =
                                (width / aspectRatio).roundToInt()
                            val bitmap =
                                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // A new ARGB bitmap is transparent, so it is filled white first to
                            // give blank page areas an opaque background.
                            bitmap.eraseColor(Color.WHITE)
                            try {
                                page.render(
                                    bitmap,
                                    null,
                                    null,
                                    RENDER_MODE_FOR_DISPLAY
                                )
                            } finally {
                                // PdfRenderer allows only one open page at a time, so each page is
                                // closed before the next openPage.
                                page.close()
                            }
                            pages.add(bitmap)
                        }
                        } finally {
                            renderer.close()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                status.value = Status.Failure
            }
        }
    }

    // Combines stored records in the date range with records generated for scheduled doses that have none yet
    private fun mergeRecords(
        prescriptions: List<Prescription>,
        drBloodSugarRecords: List<MedicineRecord>,
        startDate: Date?,
        endDate: Date?
    ): List<MedicineRecord> {
        val medicineRecords = ArrayList<MedicineRecord>()
        val bsRecords = ArrayList<MedicineRecord>()
        // A record with epochDay 105 passes for a start of day 100 and no end, but not for a range
        // of days 100 to 104.
        bsRecords += drBloodSugarRecords.filter {
            when {
                startDate != null && endDate == null ->
                    it.epochDay >= startDate.toEpochDay2()

                startDate == null && endDate != null ->
                    it.epochDay <= endDate.toEpochDay2()

                startDate != null && endDate != null ->
                    it.epochDay >= startDate.toEpochDay2() && it.epochDay <= endDate.toEpochDay2()

                else -> true
            }
        }
        medicineRecords.addAll(bsRecords)
        // Keyed over all stored records, including those outside the range and deleted ones, so a
        // deleted dose still blocks a generated record and is then dropped by shouldRemove,
        // leaving that dose out entirely.
        val prescriptionMap =
            drBloodSugarRecords.associateBy { it.epochDay to it.prescriptionTimeId }
        prescriptions.forEach {
            val today = LocalDate.now().toEpochDay()
            val fromEpochDay =
                startDate?.run {
                    max(this.toEpochDay2(), it.startDate.toEpochDay2())
                }
                    ?: it.startDate.toEpochDay2()
            val toEpochDay = endDate?.let { min(it.toEpochDay2(), today) }
                ?: today
            val atEpochDay =
                it.endDate?.toEpochDay2() ?: today
            // For example, a report start of day 100, a prescription start of day 95, no report
            // end, no prescription end and today at day 110 give days 100..110; when the lower
            // bound exceeds the upper one, the range is empty and nothing is generated.
            val epochDays = fromEpochDay..min(
                toEpochDay,
                atEpochDay
            )
            medicineRecords += epochDays
                .filter(it::isEpochDayMatch)
                .flatMap { epochDay ->
                    it.prescriptionTimes.filter { time ->
                        (epochDay to time.id) !in prescriptionMap
                    }.map { time ->
                        MedicineRecord.createFromPrescription(it, time, epochDay)
                    }
                }
        }
        // Applies to stored and generated records alike.
        medicineRecords.removeIf { shouldRemove(it) }
        return medicineRecords
    }

    // Deleted records and today's doses that are not due yet are left out
    private fun shouldRemove(newRecord: MedicineRecord): Boolean =
        newRecord.run {
            // A record of today with timeOfDay 600 is dropped while minuteOfDay() still returns
            // less than 600.
            if (this.epochDay == LocalDate.now().toEpochDay()
                && this.timeOfDay > LocalDateTime.now().minuteOfDay()
            )
                return true
            this.deleted
        }
}
