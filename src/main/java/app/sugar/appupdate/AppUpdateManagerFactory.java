/*
 * Returns the manager of the process-wide component, which is created on the first call from that
 * call's context.
 */
package app.sugar.appupdate;

import android.content.Context;

public abstract class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return AppUpdateComponentHolder.getOrCreate(context).getAppUpdateManager();
    }
}
