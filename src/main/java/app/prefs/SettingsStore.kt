/*
 * Keeps the app's user settings and usage counters in one Preferences DataStore file named
 * "settings". Each value is exposed as a blocking property or a getter/setter pair, and a few
 * Flows serve screens that observe changes. Every blocking read takes the first snapshot of
 * dataStore.data and falls back to a default when the key is absent. Every write goes through
 * dataStore.edit inside runBlocking, so the call returns only after the change is stored. The
 * language setting is the exception: it lives in AppCompatDelegate's application locales, not in
 * the DataStore. The day counters work together: recordFirstOpenDay fixes installationDay, sync
 * advances utilizedDay and sessionCount once per calendar day, and resetSettings zeroes the
 * counts.
 */
package app.prefs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodpressure.BloodPressureGuideline
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.bloodsugar.BloodSugarUnit
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Gender
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate.HeartRateMeasureState
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.recap.data.RecapType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import medicine.repository.BooleanStore
import java.time.LocalDate

class SettingsStore(app: App) : BooleanStore {

    /**
     * Delegate that builds the Preferences DataStore stored under the name "settings"; it is read
     * only through app below, so every key in the companion object lives in that one file.
     */
    private val Context.datastore: DataStore<Preferences> by preferencesDataStore(name = "settings")

    // DataStore
    private val dataStore: DataStore<Preferences> = app.datastore

    ////region Experimental Settings

    /**
     * Feature flag for an experimental feature.
     */
    var isExperimentalFeatureEnabled: Boolean
        get() = runBlocking {
            // runBlocking holds the calling thread until first() delivers the current snapshot; a
            // key never written yields false.
            dataStore.data.first()[experimentalFeature1Key] ?: false
        }
        set(value) {
            runBlocking {
                // edit applies the change as one transaction and returns after it is written, so a
                // read right after this setter sees the new value.
                dataStore.edit { it[experimentalFeature1Key] = value }
            }
        }

    //endregion
    ////region Blood Pressure Guideline Preference
    var bloodPressureGuideline: BloodPressureGuideline
        get() = runBlocking {
            // The stored string is the enum name written by the setter; a missing key skips
            // parsing and gives BloodPressureGuideline.default.
            dataStore.data.first()[bloodPressureGuidelineKey]?.let { BloodPressureGuideline.valueOfOrDefault(it) }
                ?: BloodPressureGuideline.default
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[bloodPressureGuidelineKey] = value.name }
            }
        }

    /**
     * Uses the same mapping as the blocking getter, but re-emits on every DataStore change,
     * including changes to unrelated keys, so collectors may receive the same guideline several
     * times.
     */
    val settingsFlow: Flow<BloodPressureGuideline>
        get() = dataStore.data.map { preferences ->
            preferences[bloodPressureGuidelineKey]?.let { BloodPressureGuideline.valueOfOrDefault(it) }
                ?: BloodPressureGuideline.default
        }
    //endregion

    ////region Blood Sugar Unit Preference

    var bloodSugarUnit: BloodSugarUnit
        get() = runBlocking {
            // The setter stores value.name and reading passes that string to
            // BloodSugarUnit.valueOfOrDefault; an absent key gives BloodSugarUnit.default.
            dataStore.data.first()[bloodSugarUnitKey]
                ?.let(BloodSugarUnit::valueOfOrDefault)
                ?: BloodSugarUnit.default
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[bloodSugarUnitKey] = value.name }
            }
        }

    /**
     * Mapped like the getter above; it also emits whenever any other setting in the file changes.
     */
    val recordsFlow: Flow<BloodSugarUnit>
        get() = dataStore.data.map { preferences ->
            preferences[bloodSugarUnitKey]
                ?.let(BloodSugarUnit::valueOfOrDefault)
                ?: BloodSugarUnit.default
        }

    /** Whether a blood sugar unit has been chosen; until then, adding sugar opens its setup. */
    fun isConfigured(): Boolean = runBlocking { dataStore.data.first().contains(bloodSugarUnitKey) }
    //endregion

    ////region Gender Preference

    var gender: Gender
        get() = runBlocking {
            // The raw value, null when never set, is handed straight to Gender.valueOfOrDefault,
            // so the fallback choice is made there.
            Gender.valueOfOrDefault(dataStore.data.first()[genderKey])
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[genderKey] = value.name }
            }
        }
    //endregion

    ////region Application Language

    /**
     * The application language; falls back to the default locale when none is set
     */
    var language: Language
        get() {
            // Read from the app-wide locale list, not from DataStore; locales[0] is null when no
            // app-specific locale has been set.
            val locales = AppCompatDelegate.getApplicationLocales()
            // Falls back to the first system default locale; the !! assumes that list is never
            // empty.
            val locale = locales[0] ?: LocaleListCompat.getDefault()[0]!!
            // Only the language part of the locale is matched, so a tag such as "pt-BR" is looked
            // up as "pt".
            return Language.getByCode(locale.language)
        }
        set(value) {
            // value.code is parsed as a language tag list and applied app-wide through
            // AppCompatDelegate, which is where the getter reads it back; nothing is written to
            // the DataStore.
            val locale = LocaleListCompat.forLanguageTags(value.code)
            AppCompatDelegate.setApplicationLocales(locale)
        }
    //endregion

    ///region Onboarding

    fun isOnboarded(): Boolean = runBlocking {
        // An absent key reads as false, so a fresh install starts as not onboarded.
        dataStore.data.first()[onboardedKey] ?: false
    }

    fun setOnboarded(value: Boolean) {
        runBlocking {
            dataStore.edit { it[onboardedKey] = value }
        }
    }
    ///endregion

    ////region Blood Sugar Reminder Suggestion

    /**
     * Flag to indicate if user has seen the blood sugar reminder suggestion
     */

    var isReminderSuggestionSugarShown: Boolean
        get() = runBlocking {
            // Defaults to false, so the suggestion counts as unseen until the setter stores true.
            dataStore.data.first()[reminderSuggestionSugarShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[reminderSuggestionSugarShownKey] = value }
            }
        }

    /**
     * Flag to indicate if user has seen the blood pressure reminder suggestion
     */

    var isReminderSuggestionPressureShown: Boolean
        get() = runBlocking {
            dataStore.data.first()[reminderSuggestionPressureShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[reminderSuggestionPressureShownKey] = value }
            }
        }

    /**
     * Read-only here and never written by this class; an absent value reads as 0.
     */
    val reminderSuggestionTimeSugar: Int
        get() = runBlocking {
            dataStore.data.first()[reminderSuggestionTimeSugarKey] ?: 0
        }

    val reminderSuggestionTimePressure: Int
        get() = runBlocking {
            dataStore.data.first()[reminderSuggestionTimePressureKey] ?: 0
        }

    /**
     * False until the key is written; like the other mapped flows, it re-emits on any change in
     * the file.
     */
    fun showReminderSuggestionPressure(): Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[showReminderSuggestionPressureKey] ?: false
    }

    fun showReminderSuggestionSugar(): Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[showReminderSuggestionSugarKey] ?: false
    }

    //endregion
    ////region Exact Alarm Permission
    fun isExactAlarmPermissionSuppressed(): Boolean = runBlocking {
        // An absent key means not suppressed, so the exact-alarm request may still be made.
        dataStore.data.first()[suppressRequestExactAlarmPermissionKey] ?: false
    }

    fun setExactAlarmPermissionSuppressed(suppress: Boolean) {
        runBlocking {
            dataStore.edit { it[suppressRequestExactAlarmPermissionKey] = suppress }
        }
    }
    //endregion
    ////region Notification Permission

    /**
     * Whether the notification permission request is suppressed
     */

    fun isNotificationPermissionSuppressed(): Boolean = runBlocking {
        // Same default as the exact-alarm flag: not suppressed until set.
        dataStore.data.first()[suppressRequestNotificationPermissionKey] ?: false
    }

    fun setNotificationPermissionSuppressed(suppress: Boolean) {
        runBlocking {
            dataStore.edit { it[suppressRequestNotificationPermissionKey] = suppress }
        }
    }

    //endregion
    ///region Default Reminder

    val isDefaultReminderAdded: Boolean
        get() = runBlocking {
            // Read-only property; setDefaultReminder and markTutorialSeen below write this key.
            dataStore.data.first()[isDefaultReminderAddedkey] ?: false
        }

    fun setDefaultReminder(reminderAdded: Boolean) {
        runBlocking {
            dataStore.edit { it[isDefaultReminderAddedkey] = reminderAdded }
        }
    }

    ///endregion
    ///region Heart Rate

    fun isHeartRateDisclaimerAccepted(): Boolean {
        return runBlocking {
            // This one key backs isHeartRateDisclaimerAccepted, hasCompletedSetup and
            // markCameraPermissionShown, and forms the first half of isCameraPermissionNeverShown,
            // whose second half is a live CAMERA permission check that is never stored.
            dataStore.data.first()[isHeartRateDisclaimerAcceptedKey] ?: false
        }
    }

    fun setHeartRateDisclaimerAccepted(accepted: Boolean) {
        runBlocking {
            dataStore.edit { it[isHeartRateDisclaimerAcceptedKey] = accepted }
        }
    }

    /** The heart-rate disclaimer was read and its camera request made, so measuring may start. */
    fun hasCompletedSetup(): Boolean = isHeartRateDisclaimerAccepted()

    /**
     * Writes the same key as accepting the disclaimer, so after this call hasCompletedSetup
     * returns true.
     */
    fun markCameraPermissionShown() = setHeartRateDisclaimerAccepted(true)

    /**
     * The camera was asked for on an earlier pass and is still refused: Android no longer shows its
     * permission dialog after that.
     */
    fun isCameraPermissionNeverShown(): Boolean = isHeartRateDisclaimerAccepted() &&
        ContextCompat.checkSelfPermission(App.instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED

    fun getLastSavedHeartRateMeasureState(): HeartRateMeasureState = runBlocking {
        // The stored name, or null when absent, is parsed by
        // HeartRateMeasureState.valueOfOrDefault.
        HeartRateMeasureState.valueOfOrDefault(dataStore.data.first()[lastSavedHeartRateMeasureStateKey])
    }

    fun setLastSavedHeartRateMeasureState(value: HeartRateMeasureState) {
        runBlocking {
            dataStore.edit { it[lastSavedHeartRateMeasureStateKey] = value.name }
        }
    }

    fun getLastSavedAge(): Int? = runBlocking {
        // Returns null while the key is absent, never a default number.
        dataStore.data.first()[lastSavedAgekey]
    }

    fun setLastSavedAge(value: Int?) {
        runBlocking {
            dataStore.edit { preferences ->
                if (value == null) {
                    // Passing null deletes the key instead of storing a sentinel, so
                    // getLastSavedAge returns null again afterwards.
                    preferences.remove(lastSavedAgekey)
                } else {
                    preferences[lastSavedAgekey] = value
                }
            }
        }
    }

    //endregion

    ////region IAP Dialog
    fun getLastIapDialogShowTime(): Long {
        return runBlocking {
            // 0L stands for never shown; getPaywallFlow below relies on the same default.
            dataStore.data.first()[lastIAPDialogShowTime] ?: 0L
        }
    }

    fun setLastIapDialogShowTime(time: Long) {
        runBlocking {
            // Storing 0L here makes getPaywallFlow report never shown again.
            dataStore.edit { it[lastIAPDialogShowTime] = time }
        }
    }

    ///endregion
    ///region Number of Days
    val installationDay: Long
        get() = runBlocking {
            // Epoch day of the first open, or 0L until recordFirstOpenDay writes it; the day
            // helpers below treat 0L as unset.
            dataStore.data.first()[installationdayKey] ?: 0L
        }

    fun setInstallationDay(value: Long) {
        runBlocking {
            dataStore.edit { it[installationdayKey] = value }
        }
    }

    /**
     * The epoch day that sync last counted; sync compares today with it so that each day is
     * counted once.
     */
    var utilizedDay: Long
        get() = runBlocking {
            dataStore.data.first()[utilizeddayKey] ?: 0L
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[utilizeddayKey] = value }
            }
        }

    ///endregion
    ///region In App Review

    fun isUserRated(): Boolean {
        return runBlocking {
            dataStore.data.first()[isUserRatedkey] ?: false
        }
    }

    fun setUserRated(rated: Boolean) {
        runBlocking {
            dataStore.edit { it[isUserRatedkey] = rated }
        }
    }

    ///endregion
    ///region Number of Records Added

    var numberOfRecordsAdded: Int
        get() = runBlocking {
            // A plain read and write; a caller that adds one does so in two separate DataStore
            // operations, and getReviewCount reads this same key.
            dataStore.data.first()[numberOfRecordsAddedKey] ?: 0
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[numberOfRecordsAddedKey] = value }
            }
        }

    ///endregion
    ///region Exit confirm bottom sheet

    var addSugarExitConfirmBottomSheetShown: Boolean
        get() = runBlocking {
            // Each add screen has its own flag, which stays false until that screen's sheet is
            // marked shown.
            dataStore.data.first()[addSugarExitConfirmBottomSheetShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[addSugarExitConfirmBottomSheetShownKey] = value }
            }
        }

    var addPressureExitConfirmBottomSheetShown: Boolean
        get() = runBlocking {
            dataStore.data.first()[addPressureExitConfirmBottomSheetShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[addPressureExitConfirmBottomSheetShownKey] = value }
            }
        }

    var addMedicineExitConfirmBottomSheetShown: Boolean
        get() = runBlocking {
            dataStore.data.first()[addMedicineExitConfirmBottomSheetShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[addMedicineExitConfirmBottomSheetShownKey] = value }
            }
        }

    var addGDExitConfirmBottomSheetShown: Boolean
        get() = runBlocking {
            dataStore.data.first()[addGDExitConfirmBottomSheetShownKey] ?: false
        }
        set(value) {
            runBlocking {
                dataStore.edit { it[addGDExitConfirmBottomSheetShownKey] = value }
            }
        }

    ///endregion
    ///region Recap

    fun setRecapBloodPressureEnabled(value: Boolean) {
        // Each recap type has its own boolean key, which isRecapEnabled reads back.
        runBlocking {
            dataStore.edit { it[recapBloodPressureEnabledKey] = value }
        }
    }

    fun setRecapBloodSugarEnabled(value: Boolean) {
        runBlocking {
            dataStore.edit { it[recapBloodSugarEnabledKey] = value }
        }
    }

    fun setRecapMedicineEnabled(value: Boolean) {
        runBlocking {
            dataStore.edit { it[recapMedicineEnabledKey] = value }
        }
    }

    /** Whether the recap of this type is on; a type the store does not keep, or one never set, is off. */
    fun isRecapEnabled(type: RecapType): Boolean = runBlocking {
        // Maps the type to its key; a type without a key returns false before any DataStore read.
        val key = when (type) {
            RecapType.Sugar -> recapBloodSugarEnabledKey
            RecapType.Pressure -> recapBloodPressureEnabledKey
            RecapType.Medicine -> recapMedicineEnabledKey
            else -> return@runBlocking false
        }
        dataStore.data.first()[key] ?: false
    }

    /** Stores one recap switch picked in onboarding; only the recaps the store keeps are written. */
    fun saveRecapPreference(preference: Pair<RecapType, Boolean>) {
        // Routes to the matching setter; any other type is ignored without a write.
        when (preference.first) {
            RecapType.Sugar -> setRecapBloodSugarEnabled(preference.second)
            RecapType.Pressure -> setRecapBloodPressureEnabled(preference.second)
            RecapType.Medicine -> setRecapMedicineEnabled(preference.second)
            else -> Unit
        }
    }

    /** Onboarding is over: the launch and session counts start again for the main app. */
    fun resetSettings() {
        runBlocking {
            // Both counters are zeroed in one edit while utilizedDay is left alone. If sync() has
            // already counted today, then after resetSettings a second sync() on the same day
            // returns early, so sessionCount stays 0 until the next day.
            dataStore.edit {
                it[launchCountKey] = 0
                it[sessionCountKey] = 0
            }
        }
    }

    ///endregion
    ///region On Prescription Added
    fun setHasUserAddedPrescription(value: Boolean) {
        runBlocking {
            dataStore.edit { it[hasUserAddedPrescriptionKey] = value }
        }
    }

    ///endregion

    ///region Names the screens, view models and receivers use (AppSettings)
    // Kotlin callers reach the properties above under these names too; @JvmName keeps each
    // function apart from the property accessor of the same JVM name.

    @JvmName("languageSetting")
    fun getLanguage(): Language = language

    /**
     * Same clash as above, this time with the property's setter setLanguage, hence the JVM name
     * updateLanguage.
     */
    @JvmName("updateLanguage")
    fun setLanguage(value: Language) {
        language = value
    }

    /**
     * saveLanguage, currentLanguage and getPreferredLanguage are plain aliases of the language
     * property with no extra logic.
     */
    fun saveLanguage(value: Language) {
        language = value
    }

    fun currentLanguage(): Language = language
    fun getPreferredLanguage(): Language = language

    /**
     * Renamed on the JVM because the gender property already generates setGender;
     * setBloodSugarUnit below is renamed for the same reason.
     */
    @JvmName("updateGender")
    fun setGender(value: Gender) {
        gender = value
    }

    @JvmName("updateBloodSugarUnit")
    fun setBloodSugarUnit(value: BloodSugarUnit) {
        bloodSugarUnit = value
    }

    /**
     * Returns the same mapped flow as recordsFlow, not a new source.
     */
    fun getUnitFlow(): Flow<BloodSugarUnit> = recordsFlow

    fun getGuideline(): BloodPressureGuideline = bloodPressureGuideline

    fun setGuideline(value: BloodPressureGuideline) {
        bloodPressureGuideline = value
    }

    /**
     * This property's JVM getter is getGuidelineFlow, which is why the function below carries a
     * different JVM name.
     */
    val guidelineFlow: Flow<BloodPressureGuideline>
        get() = settingsFlow

    @JvmName("guidelineSettingFlow")
    fun getGuidelineFlow(): Flow<BloodPressureGuideline> = settingsFlow

    /**
     * The age last entered with a heart-rate or blood-pressure reading; null until one is saved.
     */
    var selectedIndex: Int?
        get() = getLastSavedAge()
        set(value) = setLastSavedAge(value)

    /**
     * The JVM name updateSelectedIndex avoids a clash with the selectedIndex setter; both write
     * the saved age key.
     */
    @JvmName("updateSelectedIndex")
    fun setSelectedIndex(value: Int?) = setLastSavedAge(value)

    /**
     * Alias over the same key as getLastSavedHeartRateMeasureState and
     * setLastSavedHeartRateMeasureState.
     */
    var heartRateState: HeartRateMeasureState
        get() = getLastSavedHeartRateMeasureState()
        set(value) = setLastSavedHeartRateMeasureState(value)

    /** Records that the user has saved a prescription. */
    fun markOptionB() = setHasUserAddedPrescription(true)

    /** True once the default reminders were seeded. */
    fun isOptionV2(): Boolean = isDefaultReminderAdded

    /**
     * Writes the default-reminder key, the same one that isOptionV2 and isDefaultReminderAdded
     * read.
     */
    fun markTutorialSeen() = setDefaultReminder(true)

    /** Stores the first day the app was opened (epoch day); later calls keep the first value. */
    fun recordFirstOpenDay() {
        // The check and the write are two DataStore operations. Once a non-zero day is stored,
        // later calls do nothing: a first call on epoch day 19000 stores 19000, and a call on day
        // 19005 keeps it.
        if (installationDay == 0L) setInstallationDay(today())
    }

    /**
     * Example: installationDay 19000 and today 19005 give 5; an unset day (0L) gives 0 rather than
     * the full epoch day count.
     */
    fun getDaysSinceFirstOpen(): Long = installationDay.let { if (it == 0L) 0L else today() - it }

    /** Counts app launches. */
    fun incrementCounter() {
        runBlocking {
            // The read and the increment happen inside one edit transaction, so concurrent
            // increments are not lost; an absent count starts from 0 and becomes 1.
            dataStore.edit { it[launchCountKey] = (it[launchCountKey] ?: 0) + 1 }
        }
    }

    /**
     * Counts incrementCounter calls since the last resetSettings.
     */
    fun getCounter(): Int = runBlocking { dataStore.data.first()[launchCountKey] ?: 0 }

    /** Number of distinct days the app was used, counted by sync(). */
    fun getSessionCount(): Int = runBlocking { dataStore.data.first()[sessionCountKey] ?: 0 }

    /** Counts today as a day of use once; utilizedDay holds the last counted day. */
    fun sync() {
        // Today's epoch day is read once, so the comparison and the stored value agree even across
        // midnight.
        val day = today()
        // Example: with utilizedDay at 19000 and today at 19001, the call stores 19001 and raises
        // sessionCount from 3 to 4; a second call on day 19001 returns here.
        if (utilizedDay == day) return
        utilizedDay = day
        runBlocking {
            // utilizedDay has already been written in its own edit before this increment runs.
            dataStore.edit { it[sessionCountKey] = (it[sessionCountKey] ?: 0) + 1 }
        }
    }

    /**
     * Reads numberOfRecordsAdded; this store keeps no separate review counter.
     */
    fun getReviewCount(): Int = numberOfRecordsAdded

    /**
     * False until setUserRated(true) is called; re-emits on any change in the file.
     */
    fun getRateFlow(): Flow<Boolean> = dataStore.data.map { it[isUserRatedkey] ?: false }

    /** True while the in-app purchase dialog has never been shown. */
    fun getPaywallFlow(): Flow<Boolean> = dataStore.data.map { (it[lastIAPDialogShowTime] ?: 0L) == 0L }

    /**
     * Reads the flag that recordTodayAsDate sets; an absent key means false.
     */
    fun isGuidanceShown(): Boolean = runBlocking { dataStore.data.first()[guidanceShownKey] ?: false }

    /** True on the day of the first open. */
    fun isToday(): Boolean = installationDay == today()

    /** True once a day has passed since the first open. */
    fun hasPendingDay(): Boolean = installationDay.let { it != 0L && it < today() }

    /** Marks the guidance (promo) as shown today. */
    fun recordTodayAsDate() {
        runBlocking {
            // Writes only a boolean, no date; nothing in this class sets it back to false, so
            // isGuidanceShown stays true afterwards.
            dataStore.edit { it[guidanceShownKey] = true }
        }
    }

    /**
     * Epoch day in the device's default time zone, shared by all the day helpers so that they
     * compare like values.
     */
    private fun today(): Long = LocalDate.now().toEpochDay()

    ///endregion

    companion object {
        // The string passed to each factory is the name stored on disk; changing it leaves earlier
        // saved values unread, so readers fall back to their defaults.
        private val onboardedKey = booleanPreferencesKey("onboarded")
        private val isUserRatedkey = booleanPreferencesKey("isUserRated")
        private val suppressRequestExactAlarmPermissionKey =
            booleanPreferencesKey("suppressRequestExactAlarmPermission")
        internal val suppressRequestNotificationPermissionKey =
            booleanPreferencesKey("suppressRequestNotificationPermission")
        internal val isDefaultReminderAddedkey = booleanPreferencesKey("isDefaultReminderAdded")
        internal val bloodSugarUnitKey = stringPreferencesKey("bloodSugarUnit")
        // Its stored name differs from the property name; renaming it to match would orphan values
        // already saved.
        internal val bloodPressureGuidelineKey = stringPreferencesKey("bloodPressureMeasurementKey")
        private val numberOfRecordsAddedKey = intPreferencesKey("numberOfRecordsAdded")
        private val showReminderSuggestionSugarKey = booleanPreferencesKey("showReminderSuggestionSugarKey")
        private val reminderSuggestionTimeSugarKey = intPreferencesKey("reminderSuggestionTimeSugarKey")
        private val showReminderSuggestionPressureKey =
            booleanPreferencesKey("showReminderSuggestionPressureKey")
        private val reminderSuggestionTimePressureKey = intPreferencesKey("reminderSuggestionTimePressureKey")
        private val lastTimeInterResultShownKey = longPreferencesKey("lastTimeInterResultShownKey")
        private val lastIAPDialogShowTime = longPreferencesKey("lastIAPDialogShowTime")
        // internal keys are visible across this module, while the private ones are visible only
        // inside this class.
        internal val installationdayKey = longPreferencesKey("installationDayKey")
        private val utilizeddayKey = longPreferencesKey("utilizedDayKey")
        private val lastShowIAPAfterInterstitialKey = longPreferencesKey("lastShowIAPAfterInterstitial")
        internal val hasUserAddedPrescriptionKey = booleanPreferencesKey("hasUserAddedPrescription")
        internal val isHeartRateDisclaimerAcceptedKey = booleanPreferencesKey("isHeartRateDisclaimerAccepted")
        private val lastSavedAgekey = intPreferencesKey("lastSavedAge")
        private val lastSavedHeartRateMeasureStateKey = stringPreferencesKey("lastSavedHeartRateMeasureState")
        private val recapBloodSugarEnabledKey = booleanPreferencesKey("recapBloodSugarEnabled")
        private val recapBloodPressureEnabledKey = booleanPreferencesKey("recapBloodPressureEnabled")
        private val recapMedicineEnabledKey = booleanPreferencesKey("recapMedicineEnabled")
        internal val genderKey = stringPreferencesKey("gender")
        internal val experimentalFeature1Key = booleanPreferencesKey("experimentalFeature1")
        private val reminderSuggestionSugarShownKey = booleanPreferencesKey("reminderSuggestionSugarShown")
        private val reminderSuggestionPressureShownKey = booleanPreferencesKey("reminderSuggestionPressureShown")
        internal val addSugarExitConfirmBottomSheetShownKey =
            booleanPreferencesKey("addSugarExitConfirmBottomSheetShown")
        internal val addPressureExitConfirmBottomSheetShownKey =
            booleanPreferencesKey("addPressureExitConfirmBottomSheetShown")
        internal val addMedicineExitConfirmBottomSheetShownKey =
            booleanPreferencesKey("addMedicineExitConfirmBottomSheetShown")
        internal val addGDExitConfirmBottomSheetShownKey =
            booleanPreferencesKey("addGDExitConfirmBottomSheetShown")
        // Written by incrementCounter, while sessionCountKey is written by sync; resetSettings
        // zeroes both.
        private val launchCountKey = intPreferencesKey("launchCount")
        private val sessionCountKey = intPreferencesKey("sessionCount")
        private val guidanceShownKey = booleanPreferencesKey("guidanceShown")
    }
}
