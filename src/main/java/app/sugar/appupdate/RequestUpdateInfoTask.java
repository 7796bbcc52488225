/*
 * When its K9.t_2 base calls a, asks the connected service interface for update info. It sends the
 * package name from AppUpdateService.getPackageName and arguments built for the requested
 * packageName, and lets RequestInstallCallback finish taskSource.
 */
package app.sugar.appupdate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

final class RequestUpdateInfoTask extends K9.t_2 {
    final AppUpdateService service;
    final String packageName;
    final TaskCompletionSource taskSource;

    /**
     * The parameter order differs from CompleteUpdateTask: here packageName comes before the
     * second completion source, so the two are easy to swap by mistake.
     */
    RequestUpdateInfoTask(AppUpdateService service, TaskCompletionSource taskCompletionSource, String packageName, TaskCompletionSource taskSource) {
        super(taskCompletionSource);
        this.service = service;
        this.packageName = packageName;
        this.taskSource = taskSource;
    }

    @Override
    protected final void a() {
        try {
            IInterface remoteService = this.service.serviceConnection.e();
            AppUpdateService appUpdateService = this.service;
            ((K9.l_2) remoteService).a(AppUpdateService.getPackageName(appUpdateService), AppUpdateService.buildRequestInfoArgs(appUpdateService, this.packageName), new RequestInstallCallback(this.service, this.taskSource, this.packageName));
        } catch (RemoteException e) {
            // A remote failure is logged with packageName and turned into a failed task wrapping
            // the RemoteException, so the returned Task still completes.
            AppUpdateService.getLogger().c(e, "requestUpdateInfo(%s)", this.packageName);
            this.taskSource.trySetException(new RuntimeException(e));
        }
    }
}
