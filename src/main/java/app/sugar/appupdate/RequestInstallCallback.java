/*
 * Finishes a request-info task. After the base class's bookkeeping, a nonzero error code in the
 * Bundle fails the task with M9.a_2. Zero succeeds it with the object
 * AppUpdateService.createUpdateInfo builds from the Bundle and packageName.
 */
package app.sugar.appupdate;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

final class RequestInstallCallback extends UpdateCallbackBase {
    /**
     * The requested package name, which is passed to createUpdateInfo.
     */
    private final String packageName;

    RequestInstallCallback(AppUpdateService service, TaskCompletionSource taskCompletionSource, String packageName) {
        super(service, new K9.s_2("OnRequestInstallCallback"), taskCompletionSource);
        this.packageName = packageName;
    }

    @Override
    public final void w(Bundle bundle) {
        super.w(bundle);
        int errorCode = AppUpdateService.getErrorCode(bundle);
        if (errorCode != 0) {
            this.taskSource.trySetException(new M9.a_2(errorCode));
        } else {
            this.taskSource.trySetResult(AppUpdateService.createUpdateInfo(this.service, bundle, this.packageName));
        }
    }
}
