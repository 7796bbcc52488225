/*
 * Produces Context objects whose resources resolve in a chosen language: either the language
 * stored in preferences, or a Language passed in. Both paths turn the language code into a Locale
 * by its language tag and end in updateResourcesLocale. The stored language is looked up through
 * the Hilt application entry point on every call, so nothing is cached.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.util.Log
import com.pritevik.bloodpressure.bloodsugartracking.domain.model.enums.Language
import dagger.hilt.android.EntryPointAccessors
import di.AppEntryPoint
import java.util.Locale

class LocaleContextWrapper(private val base: Context) {

    fun withAppLanguage(): Context {
        val entryPoint = EntryPointAccessors.fromApplication(base, AppEntryPoint::class.java)
        val preferenceDataStore = entryPoint.preferenceDataStore()
        val language = preferenceDataStore.getPreferredLanguage()
        Log.d("ContextWrapper", "withAppLanguage: ${language}")
        val locale = Locale.forLanguageTag(language.code)

        return updateResourcesLocale(locale)
    }

    /** The base context in the app's stored language, as callers read it. */
    val appLanguageContext: Context get() = withAppLanguage()

    @JvmName("appLanguageContextOf")
    fun getAppLanguageContext(): Context = withAppLanguage()

    fun wrapWithLanguage(language: Language): Context {
        val locale = Locale.forLanguageTag(language.code)
        return updateResourcesLocale(locale)
    }

    /**
     * A fresh Configuration carries only the locale list, so the derived context overrides just
     * the locale of base's resources, and base itself stays unchanged.
     */
    fun updateResourcesLocale(locale: Locale): Context {
        val configuration = Configuration()
        val localeList = LocaleList(locale)
        configuration.setLocales(localeList)
        return base.createConfigurationContext(configuration)
    }

    companion object
}
