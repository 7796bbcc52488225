/*
 * Keeps one process-wide AppUpdateComponent and creates it on the first getOrCreate call, from the
 * value F_2.a returns for the given context.
 */
package app.sugar.appupdate;

import K9.F_2;

import android.content.Context;

public abstract class AppUpdateComponentHolder {
    private static AppUpdateComponent instance;

    /**
     * Synchronized, so two threads racing on the first call cannot build two components; later
     * calls ignore their context and return the cached component.
     */
    static synchronized AppUpdateComponent getOrCreate(Context context) {
        if (instance == null) {
            AppUpdateComponentBuilder appUpdateComponentBuilder = new AppUpdateComponentBuilder();
            appUpdateComponentBuilder.setAppContextModule(new AppContextModule(F_2.a(context)));
            instance = appUpdateComponentBuilder.build();
        }
        return instance;
    }
}
