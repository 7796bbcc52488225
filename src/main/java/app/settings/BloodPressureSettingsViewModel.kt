/*
 * Exposes three blood pressure settings (guideline, age and gender) as read-only state flows and
 * writes changes back to AppSettings. Age and gender are read from the repository once, at
 * construction. The guideline starts at a default and then follows the repository's guidelineFlow.
 * Each update method runs in viewModelScope on Dispatchers.IO: it sets the local state first, then
 * saves it.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.ui.base.NamedViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import medicine.repository.AppSettings

/**
 * ViewModel for managing blood pressure settings
 */
class BloodPressureSettingsViewModel(
    private val settingsRepository: AppSettings
) : NamedViewModel() {

    /**
     * Holds ACC_AHA_2017 only until guidelineFlow emits, so early collectors of guideline may
     * briefly see this default instead of the saved value.
     */
    private val guidelineState = MutableStateFlow(BloodPressureGuideline.ACC_AHA_2017)

    val guideline: StateFlow<BloodPressureGuideline> = guidelineState.asStateFlow()

    /**
     * Seeded once from selectedIndex; only updateAge changes it afterwards.
     */
    private val ageState = MutableStateFlow(settingsRepository.selectedIndex)

    val age: StateFlow<Int?> = ageState.asStateFlow()

    private val genderState = MutableStateFlow(settingsRepository.gender)

    val gender: StateFlow<Gender> = genderState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest runs for the ViewModel's lifetime, so every saved guideline, including
            // one written by updateGuideline, overwrites the state.
            settingsRepository.guidelineFlow.collectLatest { savedGuideline ->
                guidelineState.value = savedGuideline
            }
        }
    }

    /**
     * Updates patient age and saves to repository
     */
    fun updateAge(age: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            ageState.value = age
            settingsRepository.setSelectedIndex(age)
        }
    }

    /**
     * Updates the selected guideline and persists to repository
     */
    fun updateGuideline(guideline: BloodPressureGuideline) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The state changes before the save, so a failing setGuideline leaves it updated;
                // the exception is only printed.
                guidelineState.value = guideline
                settingsRepository.setGuideline(guideline)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates patient gender and saves to repository
     */
    fun updateGender(gender: Gender) {
        viewModelScope.launch(Dispatchers.IO) {
            genderState.value = gender
            settingsRepository.setGender(gender)
        }
    }
}
