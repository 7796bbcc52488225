/*
 * Runs when its K9.t_2 base invokes a. It makes the complete-update call on the connected service
 * interface with the package name from AppUpdateService.getPackageName and the prebuilt arguments,
 * and gives CompleteUpdateCallback the task to finish.
 */
package app.sugar.appupdate;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

final class CompleteUpdateTask extends K9.t_2 {
    final AppUpdateService service;
    final TaskCompletionSource taskSource;
    final String packageName;

    /**
     * Takes two completion sources: the first goes to the base class, and the second is the one
     * that the callback and the error path complete.
     */
    CompleteUpdateTask(AppUpdateService service, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskSource, String packageName) {
        super(taskCompletionSource);
        this.service = service;
        this.taskSource = taskSource;
        this.packageName = packageName;
    }

    @Override
    protected final void a() {
        try {
            ((K9.l_2) this.service.serviceConnection.e()).c(AppUpdateService.getPackageName(this.service), AppUpdateService.buildCompleteUpdateArgs(), new CompleteUpdateCallback(this.service, this.taskSource));
        } catch (RemoteException e) {
            // A RemoteException is logged with the packageName field and fails taskSource wrapped
            // in a RuntimeException, so callers see a failed task rather than a thrown exception.
            AppUpdateService.getLogger().c(e, "completeUpdate(%s)", this.packageName);
            this.taskSource.trySetException(new RuntimeException(e));
        }
    }
}
