/*
 * Implements AppUpdateManager by sending info and complete requests to AppUpdateService with this
 * Context's package name, and by forwarding listener calls to LocaleResolver. Launching a flow
 * builds options from the update type and wraps the Activity in ActivityIntentSenderLauncher. It
 * starts the chosen PendingIntent's IntentSender only if the info object supports that type and
 * has not launched before.
 */
package app.sugar.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

final class AppUpdateManagerImpl implements AppUpdateManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AppUpdateService service;
    /**
     * Receives the registerListener and unregisterListener calls; both manager methods that
     * forward to it are synchronized on this manager.
     */
    private final LocaleResolver serviceProvider;
    private final Context context;

    AppUpdateManagerImpl(AppUpdateService service, LocaleResolver localeResolver, Context context) {
        this.service = service;
        this.serviceProvider = localeResolver;
        this.context = context;
    }

    @Override
    public final synchronized void registerListener(M9.b_2 stateUpdatedListener) {
        this.serviceProvider.registerListener(stateUpdatedListener);
    }

    @Override
    public final boolean startUpdateFlowForResult(AppUpdateInfoImpl appUpdateInfoImpl, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Options are built before the null check, and create always sets the asset-pack flag to
        // false, so only primary intents are ever chosen on this path.
        AppUpdateOptions appUpdateOptionsCreate = AppUpdateOptions.create(appUpdateType);
        // A null activity returns false without touching the info object, so that object can still
        // be launched later.
        if (activity == null) {
            return false;
        }
        return startUpdateFlowInternal(appUpdateInfoImpl, new ActivityIntentSenderLauncher(this, activity), appUpdateOptionsCreate, requestCode);
    }

    @Override
    public final synchronized void unregisterListener(M9.b_2 stateUpdatedListener) {
        this.serviceProvider.unregisterListener(stateUpdatedListener);
    }

    @Override
    public final Task requestAppUpdateInfo() {
        return this.service.requestUpdateInfo(this.context.getPackageName());
    }

    @Override
    public final Task completeFlexibleUpdate() {
        return this.service.completeUpdate(this.context.getPackageName());
    }

    public final boolean startUpdateFlowInternal(AppUpdateInfoImpl appUpdateInfoImpl, L9.a_2 launcher, AppUpdateOptions appUpdateOptions, int requestCode) throws IntentSender.SendIntentException {
        // Any failing check returns false before markStarted is reached; for example, type 2 gets
        // no intent and leaves the info object reusable.
        if (appUpdateInfoImpl == null || launcher == null || appUpdateOptions == null || !appUpdateInfoImpl.isUpdateTypeSupported(appUpdateOptions) || appUpdateInfoImpl.isStarted()) {
            return false;
        }
        // Marked before launching, so a second call with the same info returns false; the flag
        // stays set even if the launch throws SendIntentException.
        appUpdateInfoImpl.markStarted();
        // The PendingIntent is non-null here because isUpdateTypeSupported has just checked the
        // same options. The null and zero arguments give no fill-in intent, no flag changes and no
        // options bundle.
        launcher.a(appUpdateInfoImpl.getPendingIntent(appUpdateOptions).getIntentSender(), requestCode, null, 0, 0, 0, null);
        return true;
    }
}
