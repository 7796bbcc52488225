/*
 * A constant switch: isEnabled takes no input and always yields true.
 */
package app.settings;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
