/*
 * Holds only a single INSTANCE, and the private constructor stops any other instance from being
 * made.
 */
package app.sugar.appupdate;

public final class AppUpdateConstants {
    public static final AppUpdateConstants INSTANCE = new AppUpdateConstants();

    private AppUpdateConstants() {
    }
}
