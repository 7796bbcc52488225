package app.ui.base;

import app.prefs.SettingsStore;
import medicine.repository.BooleanStore;

/**
 * Writes BaseComposeFragment's repository fields directly; each call replaces any earlier value.
 */
public abstract class FieldInjector {
    public static void setSettingsRepository(BaseComposeFragment instance, SettingsStore settingsRepository) {
        instance.settingsRepository = settingsRepository;
    }

    public static void setSubscriptionRepository(BaseComposeFragment instance, BooleanStore repository) {
        instance.subscriptionRepository = repository;
    }
}
