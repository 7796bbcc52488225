/*
 * Hosts the Compose screen for creating or editing one blood pressure record. When the view is
 * created, it reads the navigation arguments, initialises the view model and starts collecting its
 * events. Content draws the screen and writes each user edit into state holders kept on the
 * fragment. Saving copies those values onto the record collected from the view model and hands the
 * copy to viewModel.save. The Saved event then opens the new record, or returns to the previous
 * screen after an edit. Deleting goes through a confirmation dialog.
 */
package com.pritevik.bloodpressure.bloodsugartracking.ui.screen.bloodpressure

import analytics.BloodPressureCreateTracker
import analytics.MeasurementTracker
import analytics.logEvent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.pritevik.bloodpressure.bloodsugartracking.R
import com.pritevik.bloodpressure.bloodsugartracking.application.BloodSugarApplication
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressure
import dialog.ConfirmDialog
import extensions.goBack
import extensions.navigateTo
import extensions.notifyScreenStarted
import extensions.popBack
import flow.collectWithLifecycle
import locals.LocalProvidedState
import pressure.BloodPressureCreateEvent
import pressure.BloodPressureCreateScreen
import pressure.BloodPressureCreateViewModel
import services.AppServices
import java.util.Date

class BloodPressureCreateFragment : ComposeFragment() {

    /**
     * Target blood pressure id
     *
     * The default value is 0, which means we are creating a new blood pressure
     */
    private var bloodPressureId: Long = 0

    /**
     * Set to true only when the arguments carry a positive id. It decides which save analytics are
     * logged and where navigation goes after a Saved event.
     */
    private var isEditing: Boolean = false

    /**
     * Default values for systolic, diastolic, and pulse values
     */
    private var defaultSys: Long = 0
    /**
     * A value of zero means no default was passed. onSave logs the original or changed analytics
     * only when all three defaults are non-zero.
     */
    private var defaultDia: Long = 0
    private var defaultPul: Long = 0

    private val viewModel: BloodPressureCreateViewModel by viewModels()

    /**
     * These starting values are what save() writes until the screen reports a change.
     * receiveArguments also uses them in place of a zero default.
     */
    private val systolic = mutableIntStateOf(110)
    private val diastolic = mutableIntStateOf(80)
    private val pulse = mutableIntStateOf(70)
    private val currentDate = mutableStateOf(Date())

    /**
     * onTagsChange replaces the whole list by assignment, and save() reads whatever list is held
     * at that moment.
     */
    private var tags: List<Any> = mutableStateListOf()

    /**
     * Holds the latest record collected from the view model. save() copies it, so its id and any
     * fields the screen does not edit carry over.
     */
    private var bloodPressure = BloodPressure()


    @Composable
    override fun Content() {
        BackHandler { goBack(this) }
        val showConfirmDialog = remember { mutableStateOf(false) }

        // Reassigned on every recomposition, so save() and the delete action always act on the
        // most recently emitted record.
        bloodPressure = viewModel.bloodPressure().collectAsState().value
        val isEditingState = isEditing

        // Deletes the current record, hides the dialog and then calls popBack twice.
        val onDeleteNight = {
            viewModel.delete(bloodPressure)
            showConfirmDialog.value = false
            popBack(this)
            popBack(this)
        }

        val measurementSystem = viewModel.measurementSystem().collectAsState().value
        BloodPressureCreateScreen(
            isEditing = isEditingState,
            measurementSystem = measurementSystem,
            bloodPressure = bloodPressure,
            onSystolicChange = { systolic.intValue = it },
            onDiastolicChange = { diastolic.intValue = it },
            onPulseChange = { pulse.intValue = it },
            onDateChange = {
                BloodPressureCreateTracker.logDateClick()
                currentDate.value = it
            },
            onAddTag = { findNavController().navigate(R.id.K0) },
            onTagsChange = { tags = it },
            onSave = {
                // Tells a save of the passed-in default values apart from a save of changed values
                if (defaultDia != 0L && defaultSys != 0L && defaultPul != 0L) {
                    // Example: defaults 120/80/70 with the fields left at 120/80/70 log the
                    // original-save event, while a systolic of 125 logs the changed-save event
                    // instead.
                    if (defaultDia == diastolic.intValue.toLong()
                        && defaultSys == systolic.intValue.toLong()
                        && defaultPul == pulse.intValue.toLong()
                    ) {
                        logEvent("add_pressure_scr_original_save_click")
                    } else {
                        logEvent("add_pressure_scr_change_save_click")
                    }
                }
                BloodPressureCreateTracker.logSaveClick()
                if (!isEditing) {
                    // Only new records log the extra saved-record event; the save itself is the
                    // same in both branches.
                    MeasurementTracker.logNewRecordSaved()
                    save()
                } else {
                    save()
                }
            },
            onDeleteRequest = { showConfirmDialog.value = true },
            onBackPressed = {
                BloodPressureCreateTracker.logBackClick()
                goBack(this)
            },
        )

        ConfirmDialog(
            visible = showConfirmDialog.value,
            onDismissRequest = { showConfirmDialog.value = false },
            title = stringResource(R.string.s1),
            message = stringResource(R.string.r1),
            confirmText = stringResource(R.string.G1),
            onCancel = { showConfirmDialog.value = false },
            onConfirm = onDeleteNight
        )
    }

    /**
     * Builds the record to store from the edited systolic, diastolic, pulse, date and tags,
     * keeping the collected record's id.
     */
    private fun save() {
        val pressure = bloodPressure.copy(
            id = bloodPressure.id,
            systolic = systolic.intValue,
            diastolic = diastolic.intValue,
            pulse = pulse.intValue,
            date = currentDate.value,
            tags = tags
        )
        viewModel.save(pressure)
    }

    /**
     * An id above zero selects editing. Otherwise default readings are read, but only when all
     * three keys are present, so a partial set leaves every default at zero.
     */
    private fun receiveArguments() {

        arguments?.let {
            // getLong returns 0 for a missing key, so a missing, zero or negative id is treated as
            // a new record.
            if (requireArguments().getLong("bloodPressureId") > 0) {
                bloodPressureId = requireArguments().getLong("bloodPressureId")
                isEditing = true
            } else {
                bloodPressureId = 0
                isEditing = false

                Log.d(
                    logTag(),
                    "receiveBloodPressureID: "
                )

                // If defaultSYS, defaultDIA, defaultPUL are set, we will use them as default values
                if (requireArguments().containsKey("defaultSYS")
                    && requireArguments().containsKey("defaultDIA")
                    && requireArguments().containsKey("defaultPUL")
                ) {

                    defaultSys = requireArguments().getLong("defaultSYS", 110L)
                    defaultDia = requireArguments().getLong("defaultDIA", 80L)
                    defaultPul = requireArguments().getLong("defaultPUL", 70L)

                    // A passed default of zero falls back to the current editor value; for
                    // example, defaultSYS = 0 becomes 110.
                    if (defaultSys == 0L) {
                        defaultSys = systolic.intValue.toLong()
                    }

                    if (defaultDia == 0L) {
                        defaultDia = diastolic.intValue.toLong()
                    }

                    if (defaultPul == 0L) {
                        defaultPul = pulse.intValue.toLong()
                    }
                }

            }

            // Arguments are emptied after reading and only the id is put back, so the default keys
            // are absent on any later call of this method while the id is kept.
            requireArguments().clear()
            requireArguments().putLong("bloodPressureId", bloodPressureId)
        }

        // Runs even when arguments are null, and then passes id 0 and zero defaults.
        viewModel.init(bloodPressureId, defaultSys.toInt(), defaultDia.toInt(), defaultPul.toInt())
    }


    /**
     * Collection is tied to the fragment's lifecycle. Every branch calls clearEvent after handling
     * its event.
     */
    private fun observeEvents() {
        collectWithLifecycle(this, viewModel.events()) { event ->
            when (event) {
                is BloodPressureCreateEvent.Saved -> {
                    // The id is read from the view model after the save, so a new record's id can
                    // be passed to the record-view destination.
                    val bloodPressureId = viewModel.currentId().value
                    if (!isEditing) {
                        val directions =
                            BloodPressureCreateFragmentDirections.actionShowBloodPressure(bloodPressureId)
                        // If popping that destination throws, the stack trace is printed and
                        // navigation still goes ahead.
                        try {
                            findNavController().popBackStack(R.id.y0, true)
                        } catch (exception : Exception) {
                            exception.printStackTrace()
                        }
                        // The popUpTo option removes every back-stack entry up to and including
                        // that destination, so going back from the shown record skips this screen.
                        navigateTo(
                            this@BloodPressureCreateFragment,
                            directions,
                            navOptions { popUpTo(R.id.e0) { inclusive = true } }
                        )

                    } else {
                        popBack(this@BloodPressureCreateFragment)
                    }

                    viewModel.clearEvent()
                }

                is BloodPressureCreateEvent.Failed -> {
                    // On failure a short toast is shown and the screen stays open, so the user can
                    // try again.
                    Toast.makeText(
                        requireContext(),
                        requireContext().getText(R.string.f7),
                        Toast.LENGTH_SHORT
                    ).show()
                    viewModel.clearEvent()
                }

                else -> {
                    viewModel.clearEvent()
                }
            }
        }
    }

    /**
     * Each start calls a loader picked by the current load mode and then updates the services with
     * a fresh base context.
     */
    override fun onStart() {
        super.onStart()
        notifyScreenStarted(this)
        if (AppServices.loadMode().usesPrimary()) {
            AppServices.primaryLoader().load(requireActivity())
        } else {
            AppServices.secondaryLoader().load(requireActivity())
        }
        AppServices.contextUpdater().update(BloodSugarApplication.newBaseContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BloodPressureCreateTracker.logView()
        // Arguments are read before events are observed, so the view model is initialised before
        // any event is handled.
        receiveArguments()
        observeEvents()
    }

    @Composable
    override fun providedValues() = listOf(LocalProvidedState provides viewModel.providedState())

    override fun handleActivity() {
        AppServices.activityHandler().handle(requireActivity())
    }


}
