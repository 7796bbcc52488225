package recap.settings.ui

/** The recap switches of the recap settings screen: one per recap the settings store keeps. */
data class RecapSettingsState(
    val sugar: Boolean = false,
    val pressure: Boolean = false,
    val medicine: Boolean = false,
) {
    fun isSugarOn() = sugar
    fun isPressureOn() = pressure
    fun isMedicineOn() = medicine

    /** At least one recap is on; with none, the screen shows the empty-recap dialog instead of saving. */
    fun canSave() = sugar || pressure || medicine

    fun isEnabled() = canSave()
}
