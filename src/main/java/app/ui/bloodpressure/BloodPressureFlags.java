/*
 * Reports this feature as on, because isEnabled always returns true.
 */
package app.ui.bloodpressure;

public abstract class BloodPressureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
