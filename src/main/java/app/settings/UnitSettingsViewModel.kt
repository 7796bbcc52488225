/*
 * Passes a chosen blood sugar unit straight to the settings repository and keeps no state of its
 * own.
 */
package app.settings

import androidx.lifecycle.ViewModel
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import medicine.repository.AppSettings

class UnitSettingsViewModel(
    private val settingsRepository: AppSettings
) : ViewModel() {
    
    fun selectUnit(unit: BloodSugarUnit) {
        settingsRepository.setBloodSugarUnit(unit)
    }
}
