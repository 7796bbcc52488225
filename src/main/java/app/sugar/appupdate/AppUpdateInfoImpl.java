/*
 * Snapshot of one update-info result in which every field is final except a one-way started flag.
 * getPendingIntent picks the intent to launch for the requested update type: the primary intent
 * when it is present, otherwise the fallback only if isUpdateTypeAllowed passes.
 * isUpdateTypeSupported is a non-null check on that choice. AppUpdateManagerImpl uses isStarted
 * and markStarted so that one info object launches a flow at most once.
 */
package app.sugar.appupdate;

import android.app.PendingIntent;

import java.util.Map;

public class AppUpdateInfoImpl {
    private final int availableVersionCode;
    private final Map availableVersions;
    private final Integer clientVersionStalenessDays;
    private final long bytesDownloaded;
    private final long flexibleUpdateAllowedAt;
    private final long immediateUpdateAllowedAt;
    private final long totalBytesToDownload;
    private final String packageName;
    private final int installStatus;
    /**
     * Goes from false to true only through markStarted and is never reset, so each further launch
     * needs a fresh info object.
     */
    private boolean started = false;
    private final int updateAvailability;
    private final int updatePriority;
    private final PendingIntent flexibleUpdateFallbackIntent;
    private final PendingIntent flexibleUpdateIntent;
    private final PendingIntent immediateUpdateFallbackIntent;
    private final PendingIntent immediateUpdateIntent;

    /**
     * The order matches create exactly, and each group of arguments shares a type: the two
     * allowed-at longs and the four PendingIntents can be swapped without any compile error.
     */
    private AppUpdateInfoImpl(String packageName, int availableVersionCode, int updateAvailability, int installStatus, Integer clientVersionStalenessDays, int updatePriority, long bytesDownloaded, long totalBytesToDownload, long immediateUpdateAllowedAt, long flexibleUpdateAllowedAt, PendingIntent flexibleUpdateIntent, PendingIntent immediateUpdateIntent, PendingIntent flexibleUpdateFallbackIntent, PendingIntent immediateUpdateFallbackIntent, Map availableVersions) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.updatePriority = updatePriority;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.immediateUpdateAllowedAt = immediateUpdateAllowedAt;
        this.flexibleUpdateAllowedAt = flexibleUpdateAllowedAt;
        this.flexibleUpdateIntent = flexibleUpdateIntent;
        this.immediateUpdateIntent = immediateUpdateIntent;
        this.flexibleUpdateFallbackIntent = flexibleUpdateFallbackIntent;
        this.immediateUpdateFallbackIntent = immediateUpdateFallbackIntent;
        this.availableVersions = availableVersions;
    }

    /**
     * Stores its arguments without validation, so null PendingIntents, a null staleness value and
     * a null map are kept as given.
     */
    public static AppUpdateInfoImpl create(String packageName, int availableVersionCode, int updateAvailability, int installStatus, Integer clientVersionStalenessDays, int updatePriority, long bytesDownloaded, long totalBytesToDownload, long immediateUpdateAllowedAt, long flexibleUpdateAllowedAt, PendingIntent flexibleUpdateIntent, PendingIntent immediateUpdateIntent, PendingIntent flexibleUpdateFallbackIntent, PendingIntent immediateUpdateFallbackIntent, Map availableVersions) {
        return new AppUpdateInfoImpl(packageName, availableVersionCode, updateAvailability, installStatus, clientVersionStalenessDays, updatePriority, bytesDownloaded, totalBytesToDownload, immediateUpdateAllowedAt, flexibleUpdateAllowedAt, flexibleUpdateIntent, immediateUpdateIntent, flexibleUpdateFallbackIntent, immediateUpdateFallbackIntent, availableVersions);
    }

    /**
     * True only when the options flag is set and immediateUpdateAllowedAt is not later than
     * flexibleUpdateAllowedAt. Values 100 and 200 pass, while 300 and 200 fail. Options from
     * AppUpdateOptions.create always carry false, so for them the result is always false.
     */
    private final boolean isUpdateTypeAllowed(AppUpdateOptions appUpdateOptions) {
        return appUpdateOptions.isAllowAssetPackDeletion() && this.immediateUpdateAllowedAt <= this.flexibleUpdateAllowedAt;
    }

    public int getAvailableVersionCode() {
        return this.availableVersionCode;
    }

    public int getInstallStatus() {
        return this.installStatus;
    }

    /**
     * Delegates to getPendingIntent, so the answer follows exactly the same type and fallback
     * rules.
     */
    public boolean isUpdateTypeSupported(AppUpdateOptions appUpdateOptions) {
        return getPendingIntent(appUpdateOptions) != null;
    }

    public int getUpdateAvailability() {
        return this.updateAvailability;
    }

    /**
     * Type 0 reads the immediate pair of intents, type 1 the flexible pair, and any other type
     * returns null. For example, type 1 with flexibleUpdateIntent null and a failing
     * isUpdateTypeAllowed returns null.
     */
    final PendingIntent getPendingIntent(AppUpdateOptions appUpdateOptions) {
        if (appUpdateOptions.getAppUpdateType() == 0) {
            if (this.immediateUpdateIntent != null) {
                return this.immediateUpdateIntent;
            }
            // The fallback is returned only when the check passes, and it may itself be null,
            // which isUpdateTypeSupported then reports as unsupported.
            if (isUpdateTypeAllowed(appUpdateOptions)) {
                return this.immediateUpdateFallbackIntent;
            }
            return null;
        }
        if (appUpdateOptions.getAppUpdateType() == 1) {
            if (this.flexibleUpdateIntent != null) {
                return this.flexibleUpdateIntent;
            }
            if (isUpdateTypeAllowed(appUpdateOptions)) {
                return this.flexibleUpdateFallbackIntent;
            }
            return null;
        }
        return null;
    }

    final void markStarted() {
        this.started = true;
    }

    final boolean isStarted() {
        return this.started;
    }
}
