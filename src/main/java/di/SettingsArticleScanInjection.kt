/*
 * Connects the settings, article, onboarding, scan and premium-store fragments to the shared
 * component and builds the view models these screens use. Each injector declared here upcasts its
 * fragment to BaseComposeFragment and hands it to component.inject, with no per-screen fields set
 * afterwards. settingsArticleScanViewModels maps each view-model class to a lambda that reads the
 * component, the captured SavedStateHandle or App.instance only when called. The scan entry also
 * initialises ML Kit before building its view model. Implementers supply only component.
 */
package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.article.ArticleDetailFragmentInjector
import app.article.ArticleExploreFragmentInjector
import app.article.ArticleFragmentInjector
import app.article.ArticleViewModel
import app.settings.BPGuidelineInjector
import app.settings.BloodPressureSettingsViewModel
import app.settings.DisclaimerInjector
import app.settings.LanguageSettingsInjector
import app.settings.LanguageSettingsViewModel
import app.settings.SettingsInjector
import app.settings.UnitSettingsInjector
import app.settings.UnitSettingsViewModel
import app.settings.personal.PersonalSettingsCallback
import app.ui.base.BaseComposeFragment
import app.scan.ScanViewModel
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.pritevik.bloodpressure.bloodsugartracking.application.App
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.scan.ScanCameraFragment
import scan.ScanCameraFragmentListener
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.iap.ManagePremiumFragment
import ui.screen.iap.IapCallback
import onboarding.OnboardLanguageIndianFragmentInjector
import onboarding.OnboardContentFragmentInjector
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardContentFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.onboard.OnboardLanguageIndianFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleDetailFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleExploreFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.article.ArticleFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.BPGuidelineFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.DisclaimerFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.LanguageSettingsFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.SettingsFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.UnitSettingsFragment
import com.pritevik.bloodpressure.bloodsugartracking.ui.screen.setting.personal.PersonalSettingsFragment

/**
 * The injectors and view models of the settings, article, scan, crop and store screens, which [AppComponent] takes on.
 */
interface SettingsArticleScanInjection : BPGuidelineInjector, DisclaimerInjector, LanguageSettingsInjector,
    SettingsInjector, UnitSettingsInjector, PersonalSettingsCallback,
    ArticleDetailFragmentInjector, ArticleExploreFragmentInjector, ArticleFragmentInjector, IapCallback,
    OnboardLanguageIndianFragmentInjector, OnboardContentFragmentInjector, ScanCameraFragmentListener {
    /**
     * Read on every inject call and every view-model lambda invocation; nothing here caches it.
     */
    val component: AppComponent

    /**
     * The cast makes the call resolve to the component's BaseComposeFragment injection rather than
     * any overload for this exact fragment type. All thirteen injectors here do the same and
     * differ only in their parameter type.
     */
    override fun inject(fragment: BPGuidelineFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: DisclaimerFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: LanguageSettingsFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: SettingsFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: UnitSettingsFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: PersonalSettingsFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: ArticleDetailFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: ArticleExploreFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: ArticleFragment) = component.inject(fragment as BaseComposeFragment)
    /**
     * The premium-management screen comes in through IapCallback but gets exactly the same base
     * injection as the settings screens.
     */
    override fun inject(fragment: ManagePremiumFragment) = component.inject(fragment as BaseComposeFragment)
    override fun inject(fragment: ScanCameraFragment) = component.inject(fragment as BaseComposeFragment)
    /**
     * The onboarding injectors carry distinct method names from their interfaces, but the body is
     * the same upcast and inject call.
     */
    override fun injectOnboardLanguageIndianFragment(fragment: OnboardLanguageIndianFragment) =
        component.inject(fragment as BaseComposeFragment)
    override fun injectOnboardContentFragment(fragment: OnboardContentFragment) =
        component.inject(fragment as BaseComposeFragment)

    /**
     * The three settings view models take only the settings, ArticleViewModel takes only the
     * handle, and ScanViewModel takes only the application. Nothing is built until an entry's
     * lambda runs.
     */
    fun settingsArticleScanViewModels(handle: SavedStateHandle): Map<Class<*>, () -> ViewModel> = mapOf(
        BloodPressureSettingsViewModel::class.java to { BloodPressureSettingsViewModel(component.settings) },
        LanguageSettingsViewModel::class.java to { LanguageSettingsViewModel(component.settings) },
        UnitSettingsViewModel::class.java to { UnitSettingsViewModel(component.settings) },
        ArticleViewModel::class.java to { ArticleViewModel(handle) },
        ScanViewModel::class.java to {
            // What ML Kit's start-up provider does on a device (it is not in the manifest).
            MlKitContext.initializeIfNeeded(App.instance)
            // Initialisation runs before construction, so ML Kit is set up before ScanViewModel
            // exists. Because it sits inside the lambda, it runs each time a ScanViewModel is
            // created, not once when the map is built.
            ScanViewModel(App.instance)
        },
    )
}
