/*
 * Backs a prescription form by holding a mutable draft, filling it from a stored prescription in
 * edit mode, and turning it into a Prescription on save. The saved-state arguments decide between
 * create and edit. The ids of the times loaded at start are kept so that save can tell the
 * repository which times were removed. Save, activation changes and record generation run in
 * viewModelScope and report progress through Status flows, first Processing and then Success or
 * Failure. A debounced name search over medicine infos, loaded once at start, feeds
 * searchResultsState.
 */
package app.prescription

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datetime.startOfDay
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Status
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.RepeatFrequency
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.medicineinfo.MedicineInfo
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.MedicineDosage
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.Prescription
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.medicine.prescription.PrescriptionTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import medicine.repository.AppSettings
import repository.MedicineInfoRepository
import medicine.repository.PrescriptionRepository
import form.DosageState
import form.PrescriptionTime2
import form.PrescriptionTimeState
import java.util.Date

class ZennoRoViewModel(
    savedStateHandle: SavedStateHandle,
    private val prescriptionRepository: PrescriptionRepository,
    private val medicineInfoRepository: MedicineInfoRepository,
    private val settingsRepository: AppSettings,
) : ViewModel() {

    /**
     * Missing arguments default to create mode; edit preloading also needs a nonzero
     * prescriptionId.
     */
    val editMode: Boolean = savedStateHandle.get<Boolean>("editMode") ?: false

    /**
     * 0 stands for no stored prescription, and this same id is given to the draft and to the built
     * Prescription.
     */
    val prescriptionId: Long = savedStateHandle.get<Long>("prescriptionId") ?: 0

    /**
     * Only applied to the draft in init; in edit mode the loaded prescription's startDate later
     * overwrites it.
     */
    private val startDate: Date? = savedStateHandle.get<Date>("startDate")

    val draft: PrescriptionTimeState = PrescriptionTimeState(prescriptionId = prescriptionId)

    private val _saveStatus: MutableStateFlow<Status> = MutableStateFlow(Status.None)
    val saveStatusState: StateFlow<Status> = _saveStatus.asStateFlow()

    private val _activeStatus: MutableStateFlow<Status> = MutableStateFlow(Status.None)
    val activeStatusState: StateFlow<Status> = _activeStatus.asStateFlow()

    /**
     * Time ids as loaded in edit mode; save compares them with the draft's current time ids to
     * find the removed ones.
     */
    private var originalTimeIds: List<Long> = emptyList()

    /**
     * Filled once on the IO dispatcher in init, so searches made before that load finishes match
     * nothing.
     */
    private var medicineInfos: List<MedicineInfo> = emptyList()

    private val _searchResults: MutableStateFlow<List<MedicineInfo>> = MutableStateFlow(emptyList())
    val searchResultsState: StateFlow<List<MedicineInfo>> = _searchResults.asStateFlow()

    /**
     * The pending debounced search; each new query cancels it so only the latest query publishes
     * results.
     */
    private var searchJob: Job? = null

    init {
        startDate?.let { draft.startDate = it }

        // Edit mode → preload the prescription (with all its times and dosages)
        if (editMode && prescriptionId != 0L) {
            // Runs asynchronously, so the draft keeps its defaults until the repository answers,
            // and for good if it returns null.
            viewModelScope.launch {
                prescriptionRepository.getPrescriptionById(prescriptionId)?.let { prescription ->
                    draft.type = prescription.type
                    draft.icon = prescription.icon
                    draft.typeAlternativeName = prescription.typeAlternativeName

                    draft.prescriptionTimes.clear()
                    // Each stored time and dosage is copied into form state objects with the same
                    // ids, so an update can match rows to existing records.
                    draft.prescriptionTimes.addAll(prescription.prescriptionTimes.map { time ->
                        PrescriptionTime2(id = time.id).apply {
                            timeOfDay = time.timeOfDay
                            dosages.clear()
                            dosages.addAll(time.dosages.map {
                                DosageState(id = it.id).apply {
                                    name = it.name
                                    amount = it.amount
                                    unit = it.unit
                                }
                            })
                        }
                    })
                    originalTimeIds = prescription.prescriptionTimes.map { it.id }

                    draft.frequency = prescription.frequency
                    draft.daysOfWeek.clear()
                    draft.daysOfWeek.addAll(prescription.daysOfWeek)
                    draft.daysOfMonth.clear()
                    draft.daysOfMonth.addAll(prescription.daysOfMonth)
                    draft.startDate = prescription.startDate
                    draft.endDate = prescription.endDate
                    draft.note = prescription.note

                    draft.createTime = prescription.createTime
                    draft.modifyTime = prescription.modifyTime
                    draft.active = prescription.active
                    draft.inactivationDate = prescription.inactivationDate
                }
            }
        }

        // Load the medicine infos used by search
        viewModelScope.launch(Dispatchers.IO) {
            medicineInfos = medicineInfoRepository.getAllMedicineInfos()
        }
    }

    private fun buildPrescription(): Prescription? {
        // Times without at least one valid dose are skipped; return null if none remain.
        val times = draft.prescriptionTimes.mapNotNull { time ->
            val dosages = time.dosages.filter { it.name.isNotBlank() && it.amount > 0f }
                .map { MedicineDosage(id = it.id, name = it.name, amount = it.amount, unit = it.unit) }
            // Example: a time with doses ("", 2f) and ("X", 0.5f) keeps only X, while a time whose
            // doses all have blank names or amounts of 0 or less is dropped.
            if (dosages.isEmpty()) null else PrescriptionTime(time.id, time.timeOfDay, dosages)
        }
        if (times.isEmpty()) return null

        // One timestamp serves both as createTime for a new prescription and as modifyTime, so the
        // two match on first save.
        val now: Date = Date()
        val frequency: RepeatFrequency = draft.frequency
        // Dates are truncated to the start of the day and the note is trimmed; createTime is kept
        // when the draft has one, while modifyTime always becomes now.
        return Prescription(
            id = prescriptionId,
            type = draft.type,
            typeAlternativeName = draft.typeAlternativeName,
            icon = draft.icon,
            prescriptionTimes = times,
            frequency = frequency,
            daysOfWeek = draft.daysOfWeek.toSet(),
            daysOfMonth = draft.daysOfMonth.toSet(),
            startDate = draft.startDate.startOfDay(),
            endDate = draft.endDate?.startOfDay(),
            note = draft.note.trim(),
            createTime = draft.createTime ?: now,
            modifyTime = now,
            active = draft.active,
            inactivationDate = draft.inactivationDate
        )
    }

    /**
     * force is only forwarded to updatePrescription in edit mode; creating ignores it.
     */
    fun save(force: Boolean = false) {
        viewModelScope.launch {
            _saveStatus.value = Status.Processing
            val prescription = buildPrescription()
            Log.d("ZennoRoViewModel", "onSave: $prescription")
            // A draft with no valid time yields Failure without touching the repository.
            _saveStatus.value = if (prescription == null) {
                Status.Failure
            } else {
                val saved: Boolean = if (!editMode) {
                    prescriptionRepository.savePrescription(prescription)
                } else {
                    // Example: originalTimeIds [1, 2, 3] and draft time ids [1, 3, 0] give [2];
                    // new times never appear here because they are not in originalTimeIds.
                    val removedTimeIds: List<Long> = originalTimeIds.filter { id -> !draft.prescriptionTimes.map { it.id }.contains(id) }
                    prescriptionRepository.updatePrescription(prescription, removedTimeIds, force)
                }
                // Called after either repository call, whether or not that call reported success.
                settingsRepository.markOptionB()
                if (saved) Status.Success else Status.Failure
            }
        }
    }

    /**
     * Debounced by 500 ms: each call cancels the previous job, so only a query left unchanged for
     * the whole delay is evaluated.
     */
    fun search(query: String) {
        // Clear immediately to avoid leftover stale results
        _searchResults.value = emptyList()
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(500)
            if (query.isBlank()) {
                _searchResults.value = emptyList()
                return@launch
            }
            // Publishes at most the first 10 infos, in loaded order, whose name contains the
            // query, ignoring case.
            _searchResults.value = medicineInfos.asSequence()
                .filter { matches(query, it) }
                .take(10)
                .toList()
        }
    }

    private fun matches(query: String, info: MedicineInfo): Boolean =
        info.name.contains(query, ignoreCase = true)

    fun onActiveChange(activate: Boolean) {
        Log.d("ZennoRoViewModel", "onActiveChange")
        viewModelScope.launch {
            // Deactivating stamps the current time as the inactivation date; activating clears it.
            val inactivateDate = if (activate) null else Date()
            prescriptionRepository.updateDoseStatus(prescriptionId, activate, inactivateDate)
            // The draft is changed only after the repository call returns without throwing.
            draft.active = activate
            draft.inactivationDate = inactivateDate
        }
    }

    fun updateActive(includeToday: Boolean) {
        viewModelScope.launch {
            _activeStatus.value = Status.Processing
            // includeToday is passed straight through, and the boolean result alone decides
            // between Success and Failure on activeStatusState.
            val result: Boolean = prescriptionRepository.generateMedicineRecords(prescriptionId, includeToday)
            _activeStatus.value = if (result) Status.Success else Status.Failure
        }
    }

    companion object
}
