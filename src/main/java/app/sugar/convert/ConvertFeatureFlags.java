/*
 * isEnabled has no condition and returns true on every call.
 */
package app.sugar.convert;

public abstract class ConvertFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
