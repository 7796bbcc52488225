/*
 * Wires the app-update object graph, building each provider from those created before it and
 * wrapping all but the context provider with K9.e_2.a. getAppUpdateManager reads the last
 * provider, whose chain constructs an AppUpdateManagerImpl from the AppUpdateServiceFactory value,
 * a LocaleResolver and the Context.
 */
package app.sugar.appupdate;

final class AppUpdateComponentImpl implements AppUpdateComponent {
    private final AppUpdateComponentImpl self = this;
    private final K9.g_2 contextProvider;
    private final K9.g_2 moduleProvider;
    private final K9.g_2 managerProvider;
    private final K9.g_2 serviceProvider;
    private final K9.g_2 managerFactoryProvider;
    private final K9.g_2 singletonProvider;

    AppUpdateComponentImpl(AppContextModule appContextModule) {
        this.contextProvider = new ContextProvider(appContextModule);
        this.moduleProvider = K9.e_2.a(new ServiceDependencyProvider(this.contextProvider));
        this.managerProvider = K9.e_2.a(new AppUpdateServiceFactory(this.contextProvider, this.moduleProvider));
        this.serviceProvider = K9.e_2.a(new AppUpdateServiceProvider(this.contextProvider));
        // Argument order matters here: AppUpdateManagerProvider casts the first provider's value
        // to AppUpdateService and the second's to LocaleResolver, and it casts the third provider
        // itself to ContextProvider.
        this.managerFactoryProvider = K9.e_2.a(new AppUpdateManagerProvider(this.managerProvider, this.serviceProvider, this.contextProvider));
        this.singletonProvider = K9.e_2.a(new AppUpdateManagerSingleton(this.managerFactoryProvider));
    }

    @Override
    public final AppUpdateManager getAppUpdateManager() {
        return (AppUpdateManager) this.singletonProvider.zza();
    }
}
