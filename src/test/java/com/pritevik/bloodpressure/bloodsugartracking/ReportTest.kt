/*
 * Builds each report from home through the UI, then checks the PDF three ways. The bytes saved
 * through the document picker must equal the bytes shared through the provider. The file must be a
 * well-formed PDF whose page objects match its page tree's count. The report screen's view model
 * must hold one preview per page. The temporary folder is chained outside Onboarded and the
 * activity, so it exists before the app starts and is removed after it ends. Native graphics mode
 * lets Bitmap and PdfRenderer draw real pixels.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.datetime.toDate
import app.report.BloodPressureReportViewModel
import app.report2.BloodSugarReportViewModel
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugar
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.report.component.ReportType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import report.MedicineReportViewModel
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The sugar, pressure and medicine reports: from home through home's Report button and report setup to a preview, saved and shared as a PDF. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportTest {
    val compose = createAndroidComposeRule<MainActivity>()
    private val folder = TemporaryFolder()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(folder).around(Onboarded()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    /**
     * node is a function rather than a collection, so it is queried afresh on every poll and again
     * for the click. The first match is tapped and the UI settled before returning.
     */
    private fun waitAndClick(node: () -> SemanticsNodeInteractionCollection) {
        waitFor { node().fetchSemanticsNodes().isNotEmpty() }
        node().onFirst().performClick()
        compose.waitForIdle()
    }

    /** Picks [day] for the date row labelled [row] in the date picker it opens. */
    private fun pickDate(row: Int, day: LocalDate) {
        waitAndClick { compose.onAllNodesWithText(text(row)) }
        // The picker labels its days in US English with the full month name, and the clickable day
        // is matched against that text by substring.
        val date = day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US))
        waitAndClick { compose.onAllNodes(hasText(date, substring = true) and hasClickAction()) }
        waitAndClick { compose.onAllNodesWithText(text(R.string.confirm)) }
        // After Confirm the row shows the day in the default locale's dd MMM yyyy form, so a day
        // shifted by the time zone fails here.
        compose.onNodeWithText(day.format(DateTimeFormatter.ofPattern("dd MMM yyyy"))).assertExists()
    }

    /**
     * Home's Report button opens report setup; the user picks the report of [type] (and its dates, [setup]) and makes
     * it, saves the PDF where the test's document picker answers, under a name that starts with [fileName], and shares
     * it; checks that the preview shows each page of the saved PDF, which it returns.
     */
    private fun reportFromHome(type: Int, fileName: String, setup: () -> Unit = {}, previewPages: (Fragment) -> List<*>): File {
        waitAndClick { compose.onAllNodesWithText(text(R.string.doi_nn_avatar)) }
        waitAndClick { compose.onAllNodesWithText(text(type)) }
        setup()
        // hasClickAction narrows the match to a tappable node, since the report text can appear on
        // more than one node.
        waitAndClick { compose.onAllNodes(hasText(text(R.string.report)) and hasClickAction()) }
        waitAndClick { compose.onAllNodesWithText(text(R.string.trailing_action_label)) }

        // Robolectric records the save as an activity started for a result. The test then plays
        // the document picker by answering it with a file Uri in the temporary folder.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE)!!.startsWith(fileName))
        val saved = File(folder.root, "saved.pdf")
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(saved)))
        }
        compose.waitForIdle()
        val pdf = saved.readBytes()

        compose.onAllNodesWithText(text(R.string.leading_action_label)).onFirst().performClick()
        // Other activities may have been started first, so started intents are drained until one
        // is ACTION_SEND. The sequence stops at null, so first throws if no share was started.
        val shared = generateSequence { shadowOf(compose.activity).nextStartedActivity }.first { it.action == Intent.ACTION_SEND }
        @Suppress("DEPRECATION")
        val stream = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.pritevik.bloodpressure.bloodsugartracking.provider", stream.authority)
        val app = ApplicationProvider.getApplicationContext<App>()
        // Reading the shared Uri back through the content resolver must yield exactly the saved
        // bytes.
        assertArrayEquals(pdf, app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })

        // a PDF: header, a page tree that counts its pages, end marker
        val content = String(pdf, Charsets.ISO_8859_1)
        assertTrue(content.startsWith("%PDF-1.") && content.trimEnd().endsWith("%%EOF"))
        // The \b after Page keeps /Type /Pages from matching. A two-page file has two /Type /Page
        // objects and a page tree with /Count 2.
        val pages = Regex("""/Type /Page\b(?!s)""").findAll(content).count()
        assertTrue(pages > 0)
        assertTrue(content.contains("/Count $pages"))

        // The nav host's primary navigation fragment is the destination on screen, whose view
        // model previewPages reads.
        val fragment = compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        waitFor { previewPages(fragment).size == pages }
        assertEquals(pages, previewPages(fragment).size)
        return saved
    }

    @Test
    fun theSugarReportIsPreviewedSavedAndShared() {
        runBlocking { appComponent.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(210f) }.build()) }
        reportFromHome(ReportType.BloodSugar.titleId, "Report_Blood_Sugar_") { ViewModelProvider(it)[BloodSugarReportViewModel::class.java].pages }
    }

    /** West of UTC, where the date picker's days (midnight UTC) fall on the day before; the PDF reads the range picked. */
    @Test
    @Config(qualifiers = "h800dp") // the date rows show above the Report button
    fun thePressureReportIsPreviewedSavedAndShared() {
        // The default zone is process-wide, so it is saved here and restored in finally to keep it
        // from leaking into later tests.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val end = LocalDate.now()
            // start goes back two days but never before the 1st, so both days lie in the current
            // month. On the 2nd, for example, end minus two falls in the previous month, so start
            // becomes the 1st.
            val start = maxOf(end.minusDays(2), end.withDayOfMonth(1))
            // Noon on start puts the reading inside the picked range.
            runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 163, diastolic = 97, createAt = start.atTime(12, 0).toDate())) }
            val saved = reportFromHome(ReportType.BloodPressure.titleId, "Report_Blood_Pressure_", {
                pickDate(R.string.start_date, start)
                pickDate(R.string.end_date, end)
            }) { ViewModelProvider(it)[BloodPressureReportViewModel::class.java].pages }

            // the PDF's first page, read as a user reads it
            val image = ParcelFileDescriptor.open(saved, ParcelFileDescriptor.MODE_READ_ONLY).use {
                val page = PdfRenderer(it).openPage(0)
                Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                    .apply { eraseColor(Color.WHITE); page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY) }
            }
            MlKitContext.initializeIfNeeded(compose.activity)
            // process returns an asynchronous Task, so isComplete is polled before result is read.
            val read = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(InputImage.fromBitmap(image, 0))
            waitFor { read.isComplete }
            // The date range line must contain start in US MMM dd, yyyy form and end with end, so
            // a range shifted a day by the zone fails.
            val range = read.result.text.lines().first { it.startsWith(text(R.string.DateRange)) }
            val format = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)
            assertTrue(range, range.contains(start.format(format)) && range.endsWith(end.format(format)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theMedicineReportIsPreviewedSavedAndShared() {
        storeMidnightPrescription("Aspirin", LocalDate.now().minusDays(3))
        reportFromHome(ReportType.Medicine.titleId, "Report_Medicine_") { ViewModelProvider(it)[MedicineReportViewModel::class.java].pages }
    }
}
