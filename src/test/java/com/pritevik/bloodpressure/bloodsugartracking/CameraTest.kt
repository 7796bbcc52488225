/*
 * Runs the heart-rate and scan flows through MainActivity under Robolectric with native graphics,
 * so the Bitmap and Canvas calls in display() draw real pixels into PNG files. Each test sets the
 * camera.pulse or camera.picture system property before it opens a screen. @After clears both, so
 * one test's setting doesn't carry into the next. Private helpers find text by string resource and
 * wait on the nav controller's current destination. importAndCrop and savePressureForm chain the
 * import, crop and save steps, and the assertions read the stored records back through
 * appComponent.
 */
package com.pritevik.bloodpressure.bloodsugartracking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.navigation.actions.ResourceIds
import app.scan.ScanViewModel
import com.pritevik.bloodpressure.bloodsugartracking.ui.activity.MainActivity
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Heart rate measured on the camera's frames, and meter displays read by the scan screen, from a
 * photo and live: the camera and the recogniser are the stand-ins in stubs/host-shadows, which the
 * run sets up through the system properties they read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val device: RuleChain = RuleChain.outerRule(DeviceProviders()).around(Onboarded()).around(compose)

    @After
    fun takeAwayTheScene() {
        System.clearProperty("camera.pulse")
        System.clearProperty("camera.picture")
    }

    private fun text(id: Int) = compose.activity.getString(id)

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * click needs an exact text match and taps only the first node, whereas shown accepts a
     * substring anywhere.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    /**
     * Waits up to the given seconds for the destination, then asserts it, so the test stops here
     * with both ids if it never became current.
     */
    private fun awaitScreen(destination: Int, seconds: Int = 10) {
        waitFor(seconds) { compose.activity.navController.currentDestination?.id == destination }
        assertEquals(destination, compose.activity.navController.currentDestination?.id)
    }

    /** A photo of a meter's display showing [lines]. */
    private fun display(vararg lines: String): File {
        // The photo is 640×480 with dark text on a light background. Line i is drawn at x 150 with
        // its baseline at y 170 + 80·i, so three lines sit at 170, 250 and 330.
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.rgb(196, 214, 190)) }
        val paint = Paint().apply { color = Color.rgb(30, 30, 30); textSize = 56f; typeface = Typeface.DEFAULT_BOLD; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 150f, 170f + 80f * i, paint) }
        // Returns the PNG file; callers import it or put its path in camera.picture.
        return File.createTempFile("display", ".png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** Home's Scan button, with the camera granted. */
    private fun openScan() {
        // The camera is granted in the shadow before the tap, so the scan screen opens without
        // asking.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        click(text(R.string.nhn_din_huyt_p))
        awaitScreen(R.id.scanCameraFragment)
    }

    /** The scan screen's import: the user picks [photo] in the system's picker, then crops it. */
    private fun importAndCrop(photo: File) {
        click(text(R.string.settings))
        // The tap starts an activity for result. receiveResult answers that same intent with
        // RESULT_OK and the photo's file Uri, as the system picker would.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        awaitScreen(R.id.cropImageFragment)
        // Waits for the finish control to exist, then up to 30 seconds for cropState, then
        // confirms the crop.
        waitFor { compose.onAllNodesWithContentDescription(text(ResourceIds.finishDescription)).fetchSemanticsNodes().isNotEmpty() }
        // Crop is tapped on the photo shown: the crop screen's cropper holds it once decoded.
        val cropper = ViewModelProvider(compose.activity)[ScanViewModel::class.java].cropper
        waitFor(30) { cropper.cropState != null }
        click(text(ResourceIds.confirmText))
    }

    private fun savePressureForm(): List<Triple<Int, Int, Int>> {
        awaitScreen(R.id.popTarget, 30)
        click(text(R.string.save_button_text))
        // Waits until a reading is stored, then returns every stored reading as (systolic,
        // diastolic, pulse). Tests compare the whole list, which also checks that only one was
        // saved.
        waitFor { runBlocking { appComponent.bloodPressureRepository.getAllPressures() }.isNotEmpty() }
        return runBlocking { appComponent.bloodPressureRepository.getAllPressures() }.map { Triple(it.systolic, it.diastolic, it.pulse) }
    }

    @Test
    fun theHeartRateMeasuredOnTheCameraIsStoredAndOpensItsResult() {
        // The final check accepts a measured value within 15 of 72, so anything from 57 to 87
        // passes.
        System.setProperty("camera.pulse", "72")
        // Home's heart-rate card, empty as yet, opens the measuring.
        compose.onAllNodesWithText(text(ResourceIds.heartRateTitle)).onFirst().performScrollTo().performClick()
        awaitScreen(R.id.heartRateDisclaimerFragment)
        waitFor { shown(text(ResourceIds.disclaimerItem1)) }
        assertTrue(shown(text(ResourceIds.disclaimerItem1)))
        click(text(R.string.got_it))

        // The system's permission dialog: the user grants the camera.
        val request = shadowOf(compose.activity).lastRequestedPermission
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        compose.runOnUiThread {
            compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        awaitScreen(R.id.heartRateMeasureFragment)
        // Measuring may take up to 60 seconds, and the measure_again text marks its end.
        waitFor(60) { shown(text(R.string.measure_again)) }
        val unit = " " + text(R.string.heart_rate_unit)
        // The bpm is read from the first editable node whose text parses to an Int once " " plus
        // the unit string is removed from its end. firstNotNullOf throws if no such node parses.
        val measured = compose.onAllNodesWithText(unit, substring = true).fetchSemanticsNodes()
            .firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.removeSuffix(unit)?.toIntOrNull() }

        // The first enabled text input gets 35, which must come back as the stored record's age.
        compose.onAllNodes(hasSetTextAction() and isEnabled()).onFirst().performTextReplacement("35")
        click(text(R.string.next))
        awaitScreen(R.id.heartRateResultFragment)
        // The result screen's back-stack entry carries the saved record's id as a Long, and that
        // id is used to read the record back.
        val id = compose.activity.navController.currentBackStackEntry!!.arguments!!.getLong("id")
        val stored = runBlocking { appComponent.heartRateRepository.observeHeartRate(id).first() }!!
        assertEquals(measured to 35, stored.bpm to stored.age)
        assertTrue("$measured bpm measured on a pulse of 72", abs(measured - 72) <= 15)
    }

    @Test
    fun backFromTheMeasureScreenReturnsToTheDisclaimerAndThenHome() {
        // The camera is granted beforehand, so no permission prompt comes between the disclaimer
        // and the measure screen.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
        compose.onAllNodesWithText(text(ResourceIds.heartRateTitle)).onFirst().performScrollTo().performClick()
        awaitScreen(R.id.heartRateDisclaimerFragment)
        waitFor { shown(text(R.string.got_it)) }
        click(text(R.string.got_it))
        awaitScreen(R.id.heartRateMeasureFragment)

        // Back leaves the measure screen the way the user came, with no second disclaimer.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        // One back from measuring lands on the disclaimer, and a second back lands on home.
        awaitScreen(R.id.heartRateDisclaimerFragment)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        awaitScreen(R.id.homeFragment)
    }

    @Test
    fun anImportedPhotoOfAPressureMonitorOpensItsFormWithTheValuesShown() {
        openScan()
        importAndCrop(display("SYS 128", "DIA 82", "PUL 71"))
        // The three lines on the imported photo must come back as exactly one stored reading,
        // 128/82/71.
        assertEquals(listOf(Triple(128, 82, 71)), savePressureForm())
    }

    @Test
    fun anImportedPhotoOfAGlucoseMeterOpensTheSugarFormWithItsValue() {
        openScan()
        importAndCrop(display("112 mg/dL"))
        // A single glucose line must lead to the sugar form, not the pressure form, and 112 must
        // be stored as valueInMGDL.
        awaitScreen(R.id.bloodSugarCreateFragment, 30)
        click(text(R.string.save))
        waitFor { runBlocking { appComponent.bloodSugarRepository.getAll() }.isNotEmpty() }
        assertEquals(listOf(112f), runBlocking { appComponent.bloodSugarRepository.getAll() }.map { it.valueInMGDL })
    }

    @Test
    fun theLiveScanOfAPressureMonitorOpensItsFormWithTheValuesShown() {
        // For the live scan, camera.picture points at the photo before the scan screen opens, and
        // there is no import or crop step.
        System.setProperty("camera.picture", display("SYS 134", "DIA 86", "PUL 77").path)
        openScan()
        assertEquals(listOf(Triple(134, 86, 77)), savePressureForm())
    }

    @Test
    fun aScannedPressureBelow110Over80IsKeptAsShown() {
        System.setProperty("camera.picture", display("SYS 98", "DIA 62", "PUL 58").path)
        openScan()
        // Low values, 98/62/58, must be stored exactly as shown on the display.
        assertEquals(listOf(Triple(98, 62, 58)), savePressureForm())
    }
}
