/*
 * Shared base for the two service reply callbacks. Each override passes taskSource to
 * serviceConnection.u and logs a fixed message. Both subclasses call super before completing
 * taskSource themselves, so this bookkeeping always runs first.
 */
package app.sugar.appupdate;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

abstract class UpdateCallbackBase extends K9.m_2 {
    final AppUpdateService service;
    final K9.s_2 logger;
    final TaskCompletionSource taskSource;

    UpdateCallbackBase(AppUpdateService service, K9.s_2 logger, TaskCompletionSource taskSource) {
        this.service = service;
        this.logger = logger;
        this.taskSource = taskSource;
    }

    @Override
    public void w(Bundle bundle) {
        this.service.serviceConnection.u(this.taskSource);
        this.logger.d("onRequestInfo");
    }

    @Override
    public void zzb(Bundle bundle) {
        this.service.serviceConnection.u(this.taskSource);
        this.logger.d("onCompleteUpdate");
    }
}
