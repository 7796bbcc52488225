/*
 * isEnabled has no condition and returns true on every call.
 */
package app.sugar.reminder;

public abstract class ReminderFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
