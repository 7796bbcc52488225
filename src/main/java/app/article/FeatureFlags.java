/*
 * isEnabled returns true unconditionally, so every check on it passes.
 */
package app.article;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
