/*
 * Feature switch that is hard-wired on: isEnabled always returns true.
 */
package app.ui.base;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
