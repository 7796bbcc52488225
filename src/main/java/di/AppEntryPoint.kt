package di

import app.prefs.SettingsStore
import medicine.repository.AppSettings
import medicine.repository.MedicineRepository
import medicine.repository.PrescriptionRepository

/** What the application and the locale wrapper take from the component outside injection. */
interface AppEntryPoint {
    fun preferenceDataStore(): SettingsStore
    fun settingRepository(): AppSettings
    fun provideLoadPrescriptionUseCase(): PrescriptionRepository
    fun getMedicineRepository(): MedicineRepository
}
