/*
 * Takes the manager from the wrapped provider, casts it to AppUpdateManagerImpl, passes it to
 * K9.f_2.a and returns it.
 */
package app.sugar.appupdate;

public final class AppUpdateManagerSingleton implements K9.g_2 {
    private final K9.g_2 provider;

    public AppUpdateManagerSingleton(K9.g_2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object zza() {
        // A provider value of any other type fails this cast with ClassCastException.
        AppUpdateManagerImpl appUpdateManager = (AppUpdateManagerImpl) this.provider.zza();
        K9.f_2.a(appUpdateManager);
        return appUpdateManager;
    }
}
