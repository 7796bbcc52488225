/*
 * Public contract for update checks. requestAppUpdateInfo and completeFlexibleUpdate return gms
 * Task objects, listeners are registered and unregistered in pairs, and startUpdateFlowForResult
 * launches a flow from an info object.
 */
package app.sugar.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

public interface AppUpdateManager {

    void registerListener(M9.b_2 stateUpdatedListener);

    boolean startUpdateFlowForResult(AppUpdateInfoImpl appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException;

    void unregisterListener(M9.b_2 stateUpdatedListener);

    Task requestAppUpdateInfo();

    Task completeFlexibleUpdate();
}
