package app.ui.base;

import app.prefs.SettingsStore;
import medicine.repository.BooleanStore;

/**
 * Writes BaseFragment's repository fields directly; each call replaces any earlier value.
 */
public abstract class FieldInjector {
    public static void setSettingsRepository(BaseFragment instance, SettingsStore settingsRepository) {
        instance.settingsRepository = settingsRepository;
    }

    public static void setSubscriptionRepository(BaseFragment instance, BooleanStore repository) {
        instance.subscriptionRepository = repository;
    }
}
