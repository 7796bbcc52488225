/*
 * Collects the two option values and records in setFlags which of them have been set; build
 * returns an AppUpdateOptionsValue only when both are set. Each setter returns this for chaining
 * and may be called again, with the later value replacing the earlier one.
 */
package app.sugar.appupdate;

final class AppUpdateOptionsBuilder extends AppUpdateOptions.Builder {
    private int appUpdateType;
    private boolean allowAssetPackDeletion;
    // Bit 0: appUpdateType set, bit 1: allowAssetPackDeletion set.
    private byte setFlags;

    AppUpdateOptionsBuilder() {
    }

    @Override
    public final AppUpdateOptions build() {
        // A value of 3 means both bits are set. If only setAppUpdateType was called, setFlags is
        // 1, bit 1 is clear, and the message lists allowAssetPackDeletion.
        if (this.setFlags == 3) {
            return new AppUpdateOptionsValue(this.appUpdateType, this.allowAssetPackDeletion);
        }
        StringBuilder sb = new StringBuilder();
        if ((this.setFlags & 1) == 0) {
            sb.append(" appUpdateType");
        }
        if ((this.setFlags & 2) == 0) {
            sb.append(" allowAssetPackDeletion");
        }
        throw new IllegalStateException("Missing required properties:".concat(sb.toString()));
    }

    @Override
    public final AppUpdateOptions.Builder setAllowAssetPackDeletion(boolean allowAssetPackDeletion) {
        this.allowAssetPackDeletion = allowAssetPackDeletion;
        // The OR keeps bit 0 when the type was set first, so the order of the setters does not
        // matter.
        this.setFlags = (byte) (this.setFlags | 2);
        return this;
    }

    public final AppUpdateOptions.Builder setAppUpdateType(int appUpdateType) {
        this.appUpdateType = appUpdateType;
        this.setFlags = (byte) (this.setFlags | 1);
        return this;
    }
}
