/*
 * Each zza call builds a new AppUpdateManagerImpl from the current values of three providers. The
 * first supplies the AppUpdateService and the second the LocaleResolver, while the third must be a
 * ContextProvider.
 */
package app.sugar.appupdate;

import android.content.Context;

public final class AppUpdateManagerProvider implements K9.g_2 {
    private final K9.g_2 serviceProvider;
    private final K9.g_2 serviceFactory;
    private final K9.g_2 contextProvider;

    public AppUpdateManagerProvider(K9.g_2 serviceProvider, K9.g_2 serviceFactory, K9.g_2 contextProvider) {
        this.serviceProvider = serviceProvider;
        this.serviceFactory = serviceFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object zza() {
        Object service = this.serviceProvider.zza();
        LocaleResolver serviceLocator = (LocaleResolver) this.serviceFactory.zza();
        // Cast directly rather than read through zza, so any other K9.g_2 passed here throws
        // ClassCastException.
        Context context = ((ContextProvider) this.contextProvider).getContext();
        return new AppUpdateManagerImpl((AppUpdateService) service, serviceLocator, context);
    }
}
