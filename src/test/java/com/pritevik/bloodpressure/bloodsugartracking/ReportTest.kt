package com.pritevik.bloodpressure.bloodsugartracking

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.report.BloodPressureReportViewModel
import app.report2.BloodSugarReportViewModel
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
import org.robolectric.annotation.GraphicsMode
import report.MedicineReportViewModel
import java.io.File
import java.time.LocalDate

/** The sugar, pressure and medicine reports: from home through home's Report button and report setup to a preview, saved and shared as a PDF. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportTest {
    val compose = createAndroidComposeRule<MainActivity>()
    private val folder = TemporaryFolder()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(folder).around(Onboarded()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    private fun waitAndClick(node: () -> SemanticsNodeInteractionCollection) {
        waitFor { node().fetchSemanticsNodes().isNotEmpty() }
        node().onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * Home's Report button opens report setup; the user picks the report of [type] and makes it, saves the PDF where
     * the test's document picker answers and shares it; checks that the preview shows each page of the saved PDF.
     */
    private fun reportFromHome(type: Int, previewPages: (Fragment) -> List<*>) {
        waitAndClick { compose.onAllNodesWithText(text(R.string.doi_nn_avatar)) }
        waitAndClick { compose.onAllNodesWithText(text(type)) }
        waitAndClick { compose.onAllNodes(hasText(text(R.string.report)) and hasClickAction()) }
        waitAndClick { compose.onAllNodesWithText(text(R.string.trailing_action_label)) }

        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        val saved = File(folder.root, "saved.pdf")
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(saved)))
        }
        compose.waitForIdle()
        val pdf = saved.readBytes()

        compose.onAllNodesWithText(text(R.string.leading_action_label)).onFirst().performClick()
        val shared = generateSequence { shadowOf(compose.activity).nextStartedActivity }.first { it.action == Intent.ACTION_SEND }
        @Suppress("DEPRECATION")
        val stream = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.pritevik.bloodpressure.bloodsugartracking.provider", stream.authority)
        val app = ApplicationProvider.getApplicationContext<App>()
        assertArrayEquals(pdf, app.contentResolver.openInputStream(stream)!!.use { it.readBytes() })

        // a PDF: header, a page tree that counts its pages, end marker
        val content = String(pdf, Charsets.ISO_8859_1)
        assertTrue(content.startsWith("%PDF-1.") && content.trimEnd().endsWith("%%EOF"))
        val pages = Regex("""/Type /Page\b(?!s)""").findAll(content).count()
        assertTrue(pages > 0)
        assertTrue(content.contains("/Count $pages"))

        val fragment = compose.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        waitFor { previewPages(fragment).size == pages }
        assertEquals(pages, previewPages(fragment).size)
    }

    @Test
    fun theSugarReportIsPreviewedSavedAndShared() {
        runBlocking { appComponent.bloodSugarRepository.insert(BloodSugar.Builder().apply { setValueInMGDLWithConversion(210f) }.build()) }
        reportFromHome(ReportType.BloodSugar.titleId) { ViewModelProvider(it)[BloodSugarReportViewModel::class.java].pages }
    }

    @Test
    fun thePressureReportIsPreviewedSavedAndShared() {
        runBlocking { appComponent.bloodPressureRepository.insert(BloodPressure(systolic = 163, diastolic = 97)) }
        reportFromHome(ReportType.BloodPressure.titleId) { ViewModelProvider(it)[BloodPressureReportViewModel::class.java].pages }
    }

    @Test
    fun theMedicineReportIsPreviewedSavedAndShared() {
        storeMidnightPrescription("Aspirin", LocalDate.now().minusDays(3))
        reportFromHome(ReportType.Medicine.titleId) { ViewModelProvider(it)[MedicineReportViewModel::class.java].pages }
    }
}
