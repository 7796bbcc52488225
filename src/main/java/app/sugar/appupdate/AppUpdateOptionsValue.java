/*
 * Holds the two option values with no setters after construction, and defines equality, hashing
 * and text on both fields.
 */
package app.sugar.appupdate;

final class AppUpdateOptionsValue extends AppUpdateOptions {
    private final int appUpdateType;
    private final boolean allowAssetPackDeletion;

    AppUpdateOptionsValue(int appUpdateType, boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public final boolean isAllowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    @Override
    public final int getAppUpdateType() {
        return this.appUpdateType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any AppUpdateOptions subtype and compares through its getters, so equality does
        // not depend on the concrete class.
        if (obj instanceof AppUpdateOptions) {
            AppUpdateOptions appUpdateOptions = (AppUpdateOptions) obj;
            if (this.appUpdateType == appUpdateOptions.getAppUpdateType() && this.allowAssetPackDeletion == appUpdateOptions.isAllowAssetPackDeletion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the type with the prime 1000003, then XORs in 1231 for true or 1237 for false, the
        // same values Boolean.hashCode uses. Type 0 with false gives (0 ^ 1000003) * 1000003 ^
        // 1237 in wrapping int arithmetic.
        return ((this.appUpdateType ^ 1000003) * 1000003) ^ (true != this.allowAssetPackDeletion ? 1237 : 1231);
    }

    @Override
    public final String toString() {
        return "AppUpdateOptions{appUpdateType=" + this.appUpdateType + ", allowAssetPackDeletion=" + this.allowAssetPackDeletion + "}";
    }
}
