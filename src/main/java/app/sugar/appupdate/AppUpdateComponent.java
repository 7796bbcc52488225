/*
 * Exposes the AppUpdateManager produced by AppUpdateComponentImpl's provider chain.
 */
package app.sugar.appupdate;

public interface AppUpdateComponent {
    AppUpdateManager getAppUpdateManager();
}
