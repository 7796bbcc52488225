/*
 * Finishes a complete-update task from the service's reply Bundle. After the base class's
 * bookkeeping, a nonzero error code fails the task with an M9.a_2 carrying that code, and zero
 * succeeds it with a null result.
 */
package app.sugar.appupdate;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

final class CompleteUpdateCallback extends UpdateCallbackBase {
    CompleteUpdateCallback(AppUpdateService service, TaskCompletionSource taskCompletionSource) {
        super(service, new K9.s_2("OnCompleteUpdateCallback"), taskCompletionSource);
    }

    @Override
    public final void zzb(Bundle bundle) {
        super.zzb(bundle);
        int errorCode = AppUpdateService.getErrorCode(bundle);
        if (errorCode != 0) {
            // The trySet calls leave a task that is already finished unchanged instead of
            // throwing.
            this.taskSource.trySetException(new M9.a_2(errorCode));
        } else {
            this.taskSource.trySetResult(null);
        }
    }
}
