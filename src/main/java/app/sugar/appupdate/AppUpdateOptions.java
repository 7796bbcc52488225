/*
 * Describes a launch request as an update type plus an asset-pack flag. builder presets both
 * values, so build on the returned builder always succeeds, and create is builder(type).build()
 * with the flag false.
 */
package app.sugar.appupdate;

public abstract class AppUpdateOptions {
    public static AppUpdateOptions create(int appUpdateType) {
        return builder(appUpdateType).build();
    }

    public abstract boolean isAllowAssetPackDeletion();

    public abstract int getAppUpdateType();

    /**
     * Returns the abstract Builder, which exposes only the flag setter, so the type cannot change
     * after this point.
     */
    public static Builder builder(int appUpdateType) {
        AppUpdateOptionsBuilder appUpdateOptionsBuilder = new AppUpdateOptionsBuilder();
        appUpdateOptionsBuilder.setAppUpdateType(appUpdateType);
        appUpdateOptionsBuilder.setAllowAssetPackDeletion(false);
        return appUpdateOptionsBuilder;
    }

    public static abstract class Builder {
        public abstract AppUpdateOptions build();

        public abstract Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion);
    }
}
